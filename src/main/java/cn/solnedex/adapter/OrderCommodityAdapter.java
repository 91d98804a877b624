/*
 * Binds each goods entry of one order into an item_order_commodity row that shows the name, the
 * formatted price, the quantity and an image loaded with Glide. The state, order number and shop
 * id come from the constructor and are shared by every row. The two row buttons are shown only
 * when state equals "3". The first button opens EvaluateAddActivity with the state and order
 * number, and the second opens CommodityDetailsActivity with the row's goods number and the shop
 * id. A tap elsewhere on the row goes to an optional OnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.commodity.CommodityDetailsActivity;
import cn.solnedex.activity.evaluate.EvaluateAddActivity;
import cn.solnedex.model.order.OrderListModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderCommodityAdapter extends RecyclerView.Adapter<OrderCommodityAdapter.ViewHolder>  {

    private Context context;
    /**
     * Every bind reads this list directly, and it is the caller's own list, so later changes to it
     * appear only after the caller notifies the adapter.
     */
    private List<OrderListModel.Data.X.OrderGoods> orderGoodsList;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared against "3" to decide whether the buttons are visible, and also passed unchanged to
     * the evaluation screen.
     */
    private String state;
    private String orderNo;
    private String shopId;
    /**
     * Holds the six child views, looked up once per inflated row, so binding a recycled row does
     * not search the view tree again.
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

    public OrderCommodityAdapter(Context context,String state,String orderNo,String shopId,List<OrderListModel.Data.X.OrderGoods> orderGoodsList){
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
        // A null list given to the constructor makes this throw NullPointerException as soon as
        // RecyclerView asks for the count.
        return orderGoodsList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String describe=orderGoodsList.get(position).getGoodsName();
        String businessImageUrl=orderGoodsList.get(position).getGoodsImage();
        // String.valueOf turns the Double into text for CommUtil.getCurrencyFormt, so a null value
        // reaches the formatter as the text "null".
        Double money=orderGoodsList.get(position).getGoodsDiscount();
        int num=orderGoodsList.get(position).getGoodsNum();

        holder.describeText.setText(describe);
        holder.moneyText.setText("¥"+CommUtil.getCurrencyFormt(String.valueOf(money)));
        holder.numText.setText("数量："+num);
        Glide.with(context).load(businessImageUrl).into(holder.businessImage);
        //跳评论界面/////商品详情
        if ("3".equals(state)) {
            holder.button1.setVisibility(View.VISIBLE);
            holder.button2.setVisibility(View.VISIBLE);
        }else {
            holder.button1.setVisibility(View.GONE);
            holder.button2.setVisibility(View.GONE);
        }

        // Listeners are attached again on every bind, replacing those from the row's previous
        // binding.
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context, EvaluateAddActivity.class);
                intent.putExtra("state",state);
                intent.putExtra("orderNo",orderNo);
                context.startActivity(intent);
            }
        });

        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // The goods number is looked up when the button is clicked, using the position
                // captured when the row was bound.
                intent.putExtra("goodsNo",orderGoodsList.get(position).getGoodsNo());
                intent.putExtra("shopId",shopId);
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored until setOnItemClickListener has been called.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the row root's layout params
        // and leaves attaching the row to RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_commodity,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }
}
