/*
 * Lists the goods in an order being created, one row per OrderGoodsModel, showing name, discount
 * price, quantity and an image that Glide loads. Values come from the model's getters rather than
 * from map keys. A listener set with setOnItemClickListener gets the clicked row's view and
 * position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.OrderGoodsModel;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 订单创建适配器
 */
public class CommodityOrderCreateAdapter extends RecyclerView.Adapter<CommodityOrderCreateAdapter.ViewHolder> {

    /**
     * The caller's list itself is kept; its size is the row count.
     */
    public List<OrderGoodsModel> orderGoodsList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public CommodityOrderCreateAdapter(Context context, List<OrderGoodsModel> orderGoodsList) {
        this.context = context;
        this.orderGoodsList = orderGoodsList;
    }

    @Override
    public int getItemCount() {
        return orderGoodsList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String goodsName = orderGoodsList.get(position).getGoodsName();
        String goodsImage = orderGoodsList.get(position).getGoodsImage();
        // The discount price fills the price text, so 19.9 shows as "￥19.9元", and a null Double
        // prints the text null between the sign and 元.
        Double sellingPrice = orderGoodsList.get(position).getGoodsDiscount();
        int goodsNum = orderGoodsList.get(position).getGoodsNum();
        holder.nameView.setText(goodsName);
        holder.priceView.setText("￥" + sellingPrice + "元");
        // The quantity follows the 数量： label, so 2 gives "数量：2".
        holder.numView.setText("数量：" + goodsNum);
        //glide直接加载使用url显示图片
        Glide.with(context)
                .load(goodsImage)
                .placeholder(R.drawable.gwc_spjz)
                .error(R.drawable.gwc_spjz)
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so one set after binding still
                // takes effect.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_create_commodity, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView priceView;
        public TextView numView;

        /**
         * The view lookups run once per inflated row, so binding only has to set values.
         */
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_order_create_commodity_iv);
            nameView = view.findViewById(R.id.item_order_create_commodity_tv_describe);
            numView = view.findViewById(R.id.order_create_commodity_tv_num);
            priceView = view.findViewById(R.id.item_order_create_commodity_tv_money);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
