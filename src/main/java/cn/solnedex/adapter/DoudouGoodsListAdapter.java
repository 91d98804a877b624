/*
 * Binds a list of GoodsPageEntity goods into item_doudou_goods_list rows that show a name, an
 * image, a struck-through list price and a cash-plus-points price. onCreateViewHolder inflates a
 * row, ViewHolder caches its views, and onBindViewHolder fills them from one entity. The adapter
 * reads the caller's list on every bind. Row clicks go to the optional OnItemClickListener with
 * the row view and its bound position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.util.CommUtil;
import cn.solnedex.view.HtmlTagHandler;

import com.bumptech.glide.Glide;

import java.util.List;

public class DoudouGoodsListAdapter extends RecyclerView.Adapter<DoudouGoodsListAdapter.ViewHolder> {
    private List<GoodsPageEntity> itemList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public DoudouGoodsListAdapter(Context context, List<GoodsPageEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        itemList.get(position).getShopId();
        itemList.get(position).getGoodsNo();
        String goodsName = itemList.get(position).getGoodsName();
        String goodsImg = itemList.get(position).getGoodsImg();
        String goodsKind = itemList.get(position).getGoodsKind();
        itemList.get(position).getSimulateSaleNum();
        itemList.get(position).getSaleNum();
        double goodsAmount = itemList.get(position).getGoodsAmount();;
        double discount = itemList.get(position).getGoodsDiscount();
        long pensionAmount = itemList.get(position).getPensionAmount();
        long integralAmount = itemList.get(position).getIntegralAmount();

        holder.tvName.setText(goodsName);
        // Strike-through is ORed into the existing paint flags, so tvSale keeps its other flags
        // while showing the list price crossed out.
        holder.tvSale.setPaintFlags(holder.tvSale.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvSale.setText(String.format(" ¥%s", CommUtil.getCurrencyFormt(String.valueOf(goodsAmount))));

        // The cash part starts empty and is filled only for a nonzero discount, so an item with
        // discount 0 shows the points amount alone. With discount 12.5, the prefix is "¥", then
        // the formatted "12.5", then "+".
        String goodsDiscount = "";
        if (discount != 0) {
            goodsDiscount = "¥" + CommUtil.getCurrencyFormt(String.valueOf(discount)) + "+";
        }
        // Only the PENSION and INTEGRAL kinds write tvDiscount, and goodsKind must be non-null or
        // equals throws.
        if (goodsKind.equals("PENSION")) {
            // The amount is truncated to int and wrapped in the custom mfont tag, which
            // Html.fromHtml passes to the HtmlTagHandler built for that tag name. With
            // pensionAmount 300 and no discount, the markup is <mfont size='45px'>300</mfont>豆豆.
            String discountStr = goodsDiscount + "<mfont size='45px'>" + (int) pensionAmount + "</mfont>豆豆";
            holder.tvDiscount.setText(Html.fromHtml(discountStr, null, new HtmlTagHandler("mfont")));
        } else if (goodsKind.equals("INTEGRAL")) {
            String discountStr = goodsDiscount + "<mfont size='45px'>" + (int) integralAmount + "</mfont>积分";
            holder.tvDiscount.setText(Html.fromHtml(discountStr, null, new HtmlTagHandler("mfont")));
        }

        // Glide loads goodsImg asynchronously into ivPic, tied to the lifecycle of context.
        Glide.with(context).load(goodsImg).into(holder.ivPic);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position passed is the one captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doudou_goods_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvLabel;
        public TextView tvDiscount;
        public TextView tvAmount;
        public TextView tvSale;
        public ImageView ivPic;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_welfare_tv_name);
            tvLabel = view.findViewById(R.id.item_welfare_tv_label);
            tvDiscount = view.findViewById(R.id.item_welfare_discount);
            tvAmount = view.findViewById(R.id.item_welfare_amount);
            tvSale = view.findViewById(R.id.item_welfare_tv_sale);
            ivPic = view.findViewById(R.id.item_welfare_iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
