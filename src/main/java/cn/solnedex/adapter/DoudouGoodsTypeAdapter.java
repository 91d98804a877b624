/*
 * Binds GoodsPageEntity goods into item_doudou_goods_type rows that show a name, an image, a
 * struck-through list price, a cash-plus-points price and a sold count. onCreateViewHolder
 * inflates each row and ViewHolder caches its views. onBindViewHolder fills them from the caller's
 * list, which it reads on every bind. Clicks are forwarded, with the row view and bound position,
 * to an optional OnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class DoudouGoodsTypeAdapter extends RecyclerView.Adapter<DoudouGoodsTypeAdapter.ViewHolder> {
    private List<GoodsPageEntity> itemList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public DoudouGoodsTypeAdapter(Context context, List<GoodsPageEntity> itemList) {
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
        int saleNum = itemList.get(position).getSaleNum();
        double goodsAmount = itemList.get(position).getGoodsAmount();;
        double discount = itemList.get(position).getGoodsDiscount();
        // The long point amounts widen to double here and are cast back to int when formatted
        // below.
        double pensionAmount = itemList.get(position).getPensionAmount();
        double integralAmount = itemList.get(position).getIntegralAmount();

        holder.tvName.setText(goodsName);

        // Strike-through is ORed into the existing paint flags, so tvAmount keeps its other flags
        // while showing the list price crossed out.
        holder.tvAmount.setPaintFlags(holder.tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvAmount.setText(String.format(" ¥%s", CommUtil.getCurrencyFormt(String.valueOf(goodsAmount))));

        // The cash part is always printed, even when discount is 0. With discount 12.5 and
        // pensionAmount 300, the formatted "12.5" and 300 fill "¥%s+%s豆豆". Only PENSION and
        // INTEGRAL set tvMoney, and goodsKind must be non-null.
        if (goodsKind.equals("PENSION")) {
            holder.tvMoney.setText(String.format("¥%s+%s豆豆", CommUtil.getCurrencyFormt(String.valueOf(discount)), (int) pensionAmount));
        } else if (goodsKind.equals("INTEGRAL")) {
            holder.tvMoney.setText(String.format("¥%s+%s积分", CommUtil.getCurrencyFormt(String.valueOf(discount)), (int) integralAmount));
        }

        // The sold count follows the 已售： label, so saleNum 42 gives "已售：42".
        holder.tvSale.setText("已售：" + saleNum);

        Glide.with(context).load(goodsImg).into(holder.ivPic);

        // The listener is looked up at click time, so setting it after binding still works. The
        // position is the one captured at this bind.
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

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doudou_goods_type, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvMoney;
        public TextView tvAmount;
        public TextView tvSale;
        public ImageView ivPic;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_doudou_goods_type_tv_name);
            tvMoney = view.findViewById(R.id.item_doudou_goods_type_money);
            tvAmount = view.findViewById(R.id.item_doudou_goods_type_amount);
            tvSale = view.findViewById(R.id.item_doudou_goods_type_tv_sale);
            ivPic = view.findViewById(R.id.item_doudou_goods_type_iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
