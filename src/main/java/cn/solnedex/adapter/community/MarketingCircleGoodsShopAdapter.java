/*
 * Binds rows the same way MarketingCircleGoodsAdapter does, but over
 * MarketingCircleDetailsShopModel.OfGoods items from the shop model package. Each row shows the
 * goods image, name, discounted price and the original price struck through. The caller owns the
 * list, and getItemCount and onBindViewHolder read it directly, so a null list fails on first use.
 * Taps are forwarded to an optional listener with the row's bind-time position.
 */
package cn.solnedex.adapter.community;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.function.community.shop.MarketingCircleDetailsShopModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class MarketingCircleGoodsShopAdapter extends RecyclerView.Adapter<MarketingCircleGoodsShopAdapter.ViewHolder> {
    
    private Context context;
    private List<MarketingCircleDetailsShopModel.OfGoods> itemList;
    private OnItemClickListener onItemClickListener;
    
    /**
     * Receives the tapped row view and the position captured at bind time; with no listener set,
     * taps do nothing.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvDiscount;
        public TextView tvAmount;
        
        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_marketing_circle_goods_iv);
            tvName = itemView.findViewById(R.id.item_marketing_circle_goods_tv_name);
            tvDiscount = itemView.findViewById(R.id.item_marketing_circle_goods_tv_discount);
            tvAmount = itemView.findViewById(R.id.item_marketing_circle_goods_tv_amount);
        }
    }
    
    public MarketingCircleGoodsShopAdapter(Context context, List<MarketingCircleDetailsShopModel.OfGoods> itemList) {
        this.context = context;
        this.itemList = itemList;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public int getItemCount() {
        return itemList.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Nothing in this bind is wrapped in try/catch, so an exception from the model or the
        // formatter propagates out of onBindViewHolder.
        String goodsImg = itemList.get(position).getGoodsImg();
        String goodsName = itemList.get(position).getGoodsName();
        double goodsDiscount = itemList.get(position).getGoodsDiscount();
        double goodsAmount = itemList.get(position).getGoodsAmount();
        
        holder.tvName.setText(goodsName);
        // String.valueOf turns the double into text before formatting; for example, 9.9 stays
        // "9.9" and 10 becomes "10.0".
        holder.tvDiscount.setText(CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
        // The strike-through bit is OR-ed into the existing paint flags, so other flags survive,
        // and repeated binds of a recycled holder leave it set just once.
        holder.tvAmount.getPaint().setFlags(holder.tvAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvAmount.setText(CommUtil.getCurrencyFormt(String.valueOf(goodsAmount)));
        Glide.with(context).load(goodsImg).into(holder.ivPic);
        
        holder.itemView.setOnClickListener(v -> {
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }
    
    @NonNull
    @Override
    public MarketingCircleGoodsShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_circle_goods, viewGroup, false);
        
        return new MarketingCircleGoodsShopAdapter.ViewHolder(view);
    }
    
}
