/*
 * Shows welfare goods in a RecyclerView, one row per map in itemList. Each row has a name, a
 * struck-through original price, a price that depends on the goods kind, and an image loaded by
 * Glide. onBindViewHolder reads the row's fields once, and both click handlers capture those
 * values. A click on tvNext opens CommodityDetailsIntegralActivity with the goods' identifiers,
 * while a click anywhere on the row reports its position to the OnItemClickListener. The
 * ViewHolder finds its views with findViewById rather than ButterKnife.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.welfare.CommodityDetailsIntegralActivity;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 福利专场适配器
 */
public class WelfareCommodityAdapter extends RecyclerView.Adapter<WelfareCommodityAdapter.ViewHolder> {
    public OnItemClickListener onItemClickListener;
    public Context context;
    public List<Map<String, Object>> itemList;

    public WelfareCommodityAdapter(Context context, List<Map<String, Object>> itemList) {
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //赋值变量
        String shopId = (String) itemList.get(position).get("shopId");
        String goodsNo = (String) itemList.get(position).get("goodsNo");
        String goodsName = (String) itemList.get(position).get("goodsName");
        String goodsImg = (String) itemList.get(position).get("goodsImg");
        String goodsKind = (String) itemList.get(position).get("goodsKind");
        // These casts need the map to hold Double objects, so an Integer value throws
        // ClassCastException and a null throws NullPointerException on unboxing. The String casts
        // above accept only String or null.
        double goodsAmount = (double) itemList.get(position).get("goodsAmount");
        double goodsDiscount = (double) itemList.get(position).get("goodsDiscount");
        final double pensionAmount = (double) (itemList.get(position).get("pensionAmount"));
        final double integralAmount = (double) (itemList.get(position).get("integralAmount"));

        //赋值控件
        holder.tvName.setText(goodsName);
        //添加中划线
        holder.tvAmount.getPaint().setFlags(holder.tvAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //赋值控件
        holder.tvAmount.setText(String.format("原价 ¥%s",CommUtil.getCurrencyFormt(String.valueOf(goodsAmount))));
        // goodsKind must be non-null. "PENSION" shows the discount plus pensionAmount in 豆豆, and
        // "INTEGRAL" shows the discount plus integralAmount in 积分. Other kinds clear tvMoney.
        // Example: pensionAmount 50.0 is formatted by %s as "50.0", so the text ends in
        // "+50.0豆豆".
        if (goodsKind.equals("PENSION")) {
            holder.tvMoney.setText(String.format("¥%s+%s豆豆",CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)), pensionAmount));
        } else if (goodsKind.equals("INTEGRAL")) {
            holder.tvMoney.setText(String.format("¥%s+%s积分",CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)), integralAmount));
        } else {
            // Clearing is needed because holders are recycled. Without it, a row of another kind
            // would keep the previous row's price text.
            holder.tvMoney.setText("");
        }
        // Glide.with(context) ties the request to the adapter's context. Loading into ivPic
        // replaces the request for whatever row this recycled view showed before.
        Glide.with(context).load(goodsImg).into(holder.ivPic);
        //跳转商品详情
        holder.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras go under the keys "type", "shopId", "goodsNo", "goodsKind" and
                // "integralAmount", the last as a double. The values are the ones read at bind
                // time and are not re-read from itemList on click.
                Intent intent = new Intent(context, CommodityDetailsIntegralActivity.class);
                intent.putExtra("type", "welfare");
                intent.putExtra("shopId", shopId);
                intent.putExtra("goodsNo", goodsNo);
                intent.putExtra("goodsKind", goodsKind);
                intent.putExtra("integralAmount", integralAmount);
                context.startActivity(intent);
            }
        });
        //事件监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_commodity, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * A field stays null if the inflated layout lacks its id, which shows up only as a
         * NullPointerException when onBindViewHolder uses it.
         */
        public TextView tvName;
        public TextView tvMoney;
        public TextView tvAmount;
        public TextView tvNext;
        public ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_welfare_tv_name);
            tvMoney = (TextView) itemView.findViewById(R.id.item_welfare_money);
            tvAmount = (TextView) itemView.findViewById(R.id.item_welfare_amount);
            tvNext = (TextView) itemView.findViewById(R.id.item_welfare_next);
            ivPic = (ImageView) itemView.findViewById(R.id.item_welfare_iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
