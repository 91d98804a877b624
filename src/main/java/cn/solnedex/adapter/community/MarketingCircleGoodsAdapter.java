/*
 * Lists the goods attached to a marketing-circle detail as rows showing image, name, discounted
 * price and a struck-through original price. The caller supplies the
 * MarketingCircleDetailsModel.OfGoods list and keeps owning it. Each bind reads one item, formats
 * both prices through CommUtil.getCurrencyFormt, loads the image with Glide and forwards row taps
 * to an optional listener.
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
import cn.solnedex.model.function.community.store.MarketingCircleDetailsModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class MarketingCircleGoodsAdapter extends RecyclerView.Adapter<MarketingCircleGoodsAdapter.ViewHolder>{

    private Context context;
    private List<MarketingCircleDetailsModel.OfGoods> itemList;
    private OnItemClickListener onItemClickListener;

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

    public MarketingCircleGoodsAdapter(Context context, List<MarketingCircleDetailsModel.OfGoods> itemList) {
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
        String goodsImg = itemList.get(position).getGoodsImg();
        String goodsName = itemList.get(position).getGoodsName();
        // Prices arrive as doubles and are turned into text with String.valueOf before formatting,
        // so 12 becomes "12.0" and 12.5 stays "12.5" on the way in.
        double goodsDiscount = itemList.get(position).getGoodsDiscount();
        double goodsAmount = itemList.get(position).getGoodsAmount();

        holder.tvName.setText(goodsName);
        holder.tvDiscount.setText(CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
        // OR-ing in the strike-through bit keeps the paint's other flags; because holders are
        // recycled the bit may already be set, and setting it again changes nothing.
        holder.tvAmount.getPaint().setFlags(holder.tvAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvAmount.setText(CommUtil.getCurrencyFormt(String.valueOf(goodsAmount)));
        // Glide cancels any earlier request on the same ImageView before starting this one, so a
        // recycled row does not receive a previous item's image.
        Glide.with(context).load(goodsImg).into(holder.ivPic);

        holder.itemView.setOnClickListener(v -> {
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent to get its layout params but is not attached;
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_circle_goods, viewGroup, false);

        return new ViewHolder(view);
    }


}
