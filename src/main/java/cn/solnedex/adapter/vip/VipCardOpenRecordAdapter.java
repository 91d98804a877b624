/*
 * Shows VIP-card opening records as RecyclerView rows using the item_vip_card_open_record layout.
 * Each row shows the card type name, a coloured status, the order number, the order date and the
 * paid amount converted from fen to yuan. Row taps go, with the bound position, to the listener
 * set through setOnItemClickListener, if one is set.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.platformVip.VipCardOpenRecordModel;
import cn.solnedex.util.CommUtil;

import java.util.List;

public class VipCardOpenRecordAdapter extends RecyclerView.Adapter<VipCardOpenRecordAdapter.ViewHolder> {
    private Context context;
    private List<VipCardOpenRecordModel> itemList;

    public VipCardOpenRecordAdapter(Context context, List<VipCardOpenRecordModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, which is held by reference.
        return itemList.size();
    }

    /**
     * Row taps are ignored until a listener is set.
     */
    private OnItemClickListener onItemClickListener;//声明监听器

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;//对外增加设置监听器的方法
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String vipTypeName = itemList.get(position).getVipTypeName();
        // A null state throws at the first equals call below.
        String state = itemList.get(position).getState();
        String vipOrderNo = itemList.get(position).getVipOrderNo();
        String orderDate = itemList.get(position).getOrderDate();
        // 付款金额分
        int amount = itemList.get(position).getAmount();

        // "0" means pending payment (orange), "1" means opened successfully (green) and "2" means
        // expired (gray). Any other value clears the text but leaves whatever colour the recycled
        // view already had.
        if (state.equals("0")) {// 待支付   开通成功
            holder.tvState.setText("待支付");
            // Resources.getColor(int) resolves the colour resource against the adapter's context.
            holder.tvState.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (state.equals("1")) {
            holder.tvState.setText("开通成功");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.other_green));
        } else if (state.equals("2")) {
            holder.tvState.setText("已过期");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_gray_d));
        } else {
            holder.tvState.setText("");
        }
        holder.tvName.setText(vipTypeName);
        // The order number is shown after a fixed "order number:" label.
        holder.tvOrderNo.setText("订单编号：" + vipOrderNo);
        holder.tvTime.setText(orderDate);
        holder.tvAmount.setText("￥" + CommUtil.getCurrencyFormt(String.valueOf(amount * 0.01)));


        // The listener is replaced on every bind and reports the position captured when the row
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }


    @Override
    public VipCardOpenRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_card_open_record, parent, false);
        return new VipCardOpenRecordAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvState;
        public TextView tvOrderNo;
        public TextView tvTime;
        public TextView tvAmount;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.item_vip_tv_name);
            tvState = (TextView) view.findViewById(R.id.item_vip_tv_state);
            tvOrderNo = (TextView) view.findViewById(R.id.item_vip_tv_orderno);
            tvTime = (TextView) view.findViewById(R.id.item_vip_tv_time);
            tvAmount = (TextView) view.findViewById(R.id.item_vip_tv_amount);
        }
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
