/*
 * Binds the goods of an order into the item_order_commodity layout that OrderCommodityAdapter also
 * uses. Each row shows the name, the formatted price, the quantity and an image loaded with Glide.
 * Both action buttons in that layout are hidden on every bind, so the only interaction is a row
 * tap passed to an optional OnItemClickListener. It takes the same constructor arguments as
 * OrderCommodityAdapter.
 */
package cn.solnedex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.order.OrderListModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderRefundCommodityAdapter extends RecyclerView.Adapter<OrderRefundCommodityAdapter.ViewHolder>  {

    private Context context;
    private List<OrderListModel.Data.X.OrderGoods> orderGoodsList;
    private OnItemClickListener onItemClickListener;
    private String state;
    private String orderNo;
    private String shopId;
    /**
     * Caches the six views of the shared row layout, including the two buttons, so each can be set
     * without a new lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView businessImage;
        TextView describeText;
        TextView moneyText;
        TextView numText;
        Button button1;
        Button button2;

        ViewHolder(View view){
            super(view);
            businessImage=(ImageView)view.findViewById(R.id.item_order_business_iv);
            describeText=(TextView)view.findViewById(R.id.item_order_commodity_tv_describe);
            moneyText=(TextView)view.findViewById(R.id.item_order_commodity_tv_money);
            numText=(TextView)view.findViewById(R.id.item_order_commodity_tv_num);
            button1=(Button)view.findViewById(R.id.item_order_commodity_btn1);
            button2=(Button)view.findViewById(R.id.item_order_commodity_btn2);
        }
    }

    public OrderRefundCommodityAdapter(Context context,String state,String orderNo,String shopId,List<OrderListModel.Data.X.OrderGoods> orderGoodsList){
        this.context=context;
        this.orderGoodsList=orderGoodsList;
        this.state=state;
        this.orderNo=orderNo;
        this.shopId=shopId;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor was null.
        return orderGoodsList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String describe=orderGoodsList.get(position).getGoodsName();
        String businessImageUrl=orderGoodsList.get(position).getGoodsImage();
        Double money=orderGoodsList.get(position).getGoodsDiscount();
        int num=orderGoodsList.get(position).getGoodsNum();

        holder.describeText.setText(describe);
        // The goods discount value is shown with a "¥" prefix after CommUtil.getCurrencyFormt
        // formats its text form.
        holder.moneyText.setText("¥"+CommUtil.getCurrencyFormt(String.valueOf(money)));
        holder.numText.setText("数量："+num);
        Glide.with(context).load(businessImageUrl).into(holder.businessImage);

        // The shared layout contains both buttons, so they are hidden explicitly, and doing it on
        // every bind keeps recycled rows the same.
        holder.button1.setVisibility(View.GONE);
        holder.button2.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener is set, and the position passed on is the one
                // captured when the row was bound.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the order list so the two screens look alike.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_commodity,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }
}
