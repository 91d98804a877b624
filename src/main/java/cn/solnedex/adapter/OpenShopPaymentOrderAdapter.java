/*
 * Shows open-shop payment orders as rows with date, amount, order number, shop identity label and
 * order state, and passes row taps through dispatchItemClick to an optional listener. The integer
 * amount is scaled by 0.01 for display, and the identity and state codes are mapped to fixed
 * Chinese labels.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.enumE.ShopIdentity;
import cn.solnedex.model.setUpShop.PaymentOrderPageModel;
import cn.solnedex.util.CommUtil;

import java.util.List;

/**
 * 开店缴费订单
 */
public class OpenShopPaymentOrderAdapter extends RecyclerView.Adapter<OpenShopPaymentOrderAdapter.ViewHolder> {

    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<PaymentOrderPageModel> itemList;

    private Context context;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明自定义的监听接口监听
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public OpenShopPaymentOrderAdapter(Context context, List<PaymentOrderPageModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public TextView tvAmount;
        public TextView tvOrderNo;//订单号
        public TextView tvShopIdentity;//身份标识
        public TextView tvState;//状态

        public ViewHolder(View itemView) {
            super(itemView);

            tvTime = itemView.findViewById(R.id.item_open_shop_payment_tv_time);
            tvAmount = itemView.findViewById(R.id.item_open_shop_payment_tv_amount);
            tvOrderNo = itemView.findViewById(R.id.item_open_shop_payment_tv_order_no);
            tvShopIdentity = itemView.findViewById(R.id.item_open_shop_payment_tv_shopIdentity2);
            tvState = itemView.findViewById(R.id.item_open_shop_payment_tv_state2);

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        // The amount is an int in hundredths of the displayed unit.
        int amount = itemList.get(position).getAmount();
        String orderDate = itemList.get(position).getOrderDate();
        String state = itemList.get(position).getState();
        String shopIdentity = itemList.get(position).getShopIdentity();
        String orderNo = itemList.get(position).getOpenShopOrderNo();

        holder.tvTime.setText(orderDate);
        // Scales the amount by 0.01 as a double, e.g. 500 gives "5.0", which
        // CommUtil.getCurrencyFormt formats before the yuan sign is added.
        holder.tvAmount.setText("¥"+CommUtil.getCurrencyFormt(String.valueOf(amount*0.01)));
        holder.tvOrderNo.setText("订单号：" + orderNo);
        // Stays empty for an identity that matches none of the PERSONAL, VIRTUAL or ENTITY names,
        // so the label is blanked; a null shopIdentity throws NullPointerException.
        String shopIdentCodeStr = "";
        if(shopIdentity.equals(ShopIdentity.PERSONAL.name())){
            shopIdentCodeStr = "创业宝";
        }else if(shopIdentity.equals(ShopIdentity.VIRTUAL.name())){
            shopIdentCodeStr = "网商宝";
        }else if(shopIdentity.equals(ShopIdentity.ENTITY.name())){
            shopIdentCodeStr = "实业宝";
        }
        holder.tvShopIdentity.setText(shopIdentCodeStr);

        // Only state codes "0" to "5" set a label; any other code sets no text, and a null state
        // throws NullPointerException.
        if(state.equals("0")){
            holder.tvState.setText("未支付");
        }else if(state.equals("1")){
            holder.tvState.setText("已支付");
        }else if(state.equals("2")){
            holder.tvState.setText("已取消");
        }else if(state.equals("3")){
            holder.tvState.setText("已完成");
        }else if(state.equals("4")){
            holder.tvState.setText("退款中");
        }else if(state.equals("5")){
            holder.tvState.setText("退款完成");
        }

        // The lambda captures this bind's holder and position.
        holder.itemView.setOnClickListener(view -> dispatchItemClick(holder, position, view));
    }

    /**
     * Sends holder.itemView rather than the clicked view; both are the same here because the
     * listener sits on itemView.
     */
    private void dispatchItemClick(ViewHolder holder, int position, View view) {
        if (onItemClickListener != null) {
            //通过接口回调来实现RecyclerViewItem的点击,返回itemView和点击的位置position
            onItemClickListener.onItemClick(holder.itemView, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_shop_payment_order, parent, false);
        return new ViewHolder(inflate);
    }
}
