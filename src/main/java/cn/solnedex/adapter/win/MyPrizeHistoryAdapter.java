/*
 * Lists prize history as RecyclerView rows using the item_my_prize layout. Each row shows the
 * prize image, name, price and a status label, plus an action button chosen by state and delivery
 * type. The logistics button opens LogisticsActivity with the prize number under the
 * winning-platform order type. The receive button opens PrizeInfoActivity with the prize id and
 * number, but only for states "0" and "2". Whole-row taps go, with the bound position, to the
 * listener set through setOnItemClickListener, if one is set.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.function.win.PrizeInfoActivity;
import cn.solnedex.activity.order.LogisticsActivity;
import cn.solnedex.entity.win.PrizeOrderInfoEntity;
import cn.solnedex.model.enumE.OrderType;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class MyPrizeHistoryAdapter extends RecyclerView.Adapter<MyPrizeHistoryAdapter.ViewHolder> {

    private Context context;
    private List<PrizeOrderInfoEntity> itemList;

    public MyPrizeHistoryAdapter(Context context, List<PrizeOrderInfoEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The count follows the list reference handed to the constructor.
        return itemList.size();
    }

    /**
     * Without a listener, row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;//声明监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener= onItemClickListener;//对外增加设置监听器的方法
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String prizeImg = itemList.get(position).getPrizeImg(); //	奖品图片
        String prizeName = itemList.get(position).getPrizeName(); //	奖品名字
        // The id is captured for the receive-button click handler below.
        int prizeId = itemList.get(position).getPrizeId(); //	奖品id
        holder.tvName.setText(prizeName);
        double prizePrice = itemList.get(position).getPrizePrice(); //	奖品价格
        // The stored price is formatted as is, with no fen scaling, and prefixed with "￥".
        holder.tvPrice.setText("￥" + CommUtil.getCurrencyFormt(String.valueOf(prizePrice)));

        // Both action views are reset to hidden because rows are recycled; each branch below
        // re-shows only what its state needs.
        holder.tvReceive.setVisibility(View.GONE);
        holder.tvLogisticCode.setVisibility(View.GONE);
        String prizeNo = itemList.get(position).getPrizeNo(); //	订单号
        String state = itemList.get(position).getState(); //		状态 0-待领取 1-已核销 2-已领取
        String expressType = itemList.get(position).getExpressType(); //	快递方式 0-配送 1-自提


        // "0" (waiting to claim) shows the claim button. "2" (claimed) shows the logistics button
        // for delivery "0" and otherwise the verification-code button. "1" shows no button. A
        // state outside these keeps the recycled tvState text. A null state, or a null delivery
        // type in states 1 and 2, throws.
        if (state.equals("0")) {
            holder.tvState.setText("待领取");
            holder.tvReceive.setVisibility(View.VISIBLE);
            holder.tvReceive.setText("立即领取");
        } else if (state.equals("2")) {
            // Unlike MyPrizeAdapter, any delivery type other than "0" here falls to the
            // verification-code button, not only "1".
            if(expressType.equals("0")){
                holder.tvLogisticCode.setVisibility(View.VISIBLE);
            }else{
                holder.tvReceive.setVisibility(View.VISIBLE);
                holder.tvReceive.setText("核销码");
            }
            holder.tvState.setText("已领取");
        } else if (state.equals("1")) {
            // In state "1", delivery "0" reads as received and every other type as verified.
            if(expressType.equals("0")){
                holder.tvState.setText("已收货");
            }else{
                holder.tvState.setText("已核销");
            }
        }

        // The bg_rec_place80 drawable is shown when the prize image cannot be loaded.
        Glide.with(context)
                .load(prizeImg)
                .error(R.drawable.bg_rec_place80)
                .into(holder.ivPic);


        // Logistics can only be tapped while visible, which is state "2" with delivery "0".
        holder.tvLogisticCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 物流
                Intent intent = new Intent(context, LogisticsActivity.class);
                intent.putExtra("orderType", OrderType.WINNING_PLATFORM.getValue());
                // The prize number is sent under "orderNo" with the winning-platform order type.
                intent.putExtra("orderNo", prizeNo);
                context.startActivity(intent);
            }
        });
        // The click handler reads the state captured at bind time, so it always matches what this
        // row shows.
        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //state为0(领取)或2(核销码)时跳往领取信息界面
                if(state.equals("0") || state.equals("2")){
                    Intent intent = new Intent(context, PrizeInfoActivity.class);
                    intent.putExtra("prizeId", prizeId);
                    intent.putExtra("prizeNo", prizeNo);
                    context.startActivity(intent);
                }
            }
        });
        // The row listener is attached again on every bind and passes the position captured then.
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
    public MyPrizeHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter uses the same item_my_prize layout as MyPrizeAdapter, so the view ids in
        // ViewHolder must match that layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_prize, parent, false);
        return new MyPrizeHistoryAdapter.ViewHolder(view);
    }



    /**
     * Caches the item_my_prize child views once per inflated row for reuse across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvReceive;// 核销
        public TextView tvLogisticCode;// 物流

        public TextView tvState;//状态
        public TextView tvTime;
        public ConstraintLayout clTime;
        public TextView tvHour;
        public TextView tvMinute;
        public TextView tvSecond;

        public ViewHolder(View view) {
            super(view);

            ivPic = (ImageView) view.findViewById(R.id.item_my_prize_iv);
            tvName = (TextView) view.findViewById(R.id.item_my_prize_tv_name);
            tvPrice = (TextView) view.findViewById(R.id.item_my_prize_tv_price);
            tvReceive = (TextView) view.findViewById(R.id.item_my_prize_tv_receive);
            tvLogisticCode= (TextView) view.findViewById(R.id.item_my_prize_tv_logisticCode);

            tvState= (TextView) view.findViewById(R.id.item_my_prize_state);
            tvTime= (TextView) view.findViewById(R.id.item_my_prize_time);
            clTime= (ConstraintLayout) view.findViewById(R.id.item_my_prize_cl_time);
            tvHour= (TextView) view.findViewById(R.id.item_my_prize_tv_hour);
            tvMinute= (TextView) view.findViewById(R.id.item_my_prize_tv_minute);
            tvSecond= (TextView) view.findViewById(R.id.item_my_prize_tv_second);

        }
    }
    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
