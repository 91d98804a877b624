/*
 * Shows a shop's points-priced goods, built from untyped maps, one map per row, with the keys
 * shopId, goodsNo, goodsName, integralAmount and goodsImg. A row tap opens
 * GoodsDetailsIntegralActivity with the goods number and shop id, and then also informs an
 * optional listener.
 */
package cn.solnedex.adapter.integral;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class IntegralGoodsByShopAdapter extends RecyclerView.Adapter<IntegralGoodsByShopAdapter.ViewHolder> {
    private Context context;
    /**
     * setData mutates this list in place, so the list passed to the constructor must be mutable;
     * only getItemCount treats a null list as empty.
     */
    private List<Map<String, Object>> itemList;
    private OnItemClickListener onItemClickListener;

    //Item 点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //构造器
    public IntegralGoodsByShopAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    //重写三个方法和ViewHolder类
    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }


    /**
     * Replaces the contents in place and redraws every row; the argument must not be null, or
     * addAll throws.
     */
    public void setData(List<Map<String, Object>> list) {
        itemList.clear();
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    //item 点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String shopId = (String) itemList.get(position).get("shopId");
        final String goodsNo = (String) itemList.get(position).get("goodsNo");
        String goodsName = (String) itemList.get(position).get("goodsName");
        // The value must be a non-null Double; any other type fails the cast, and null fails the
        // unboxing.
        double amount = (Double) itemList.get(position).get("integralAmount");

        holder.tvName.setText(goodsName);
        // The int cast drops the fraction, e.g. 99.9 shows "99积分".
        holder.tvAmount.setText((int) amount + "积分");
        // The image value goes to Glide as it is, whatever type the map holds.
        Glide.with(context).load(itemList.get(position).get("goodsImg")).into(holder.ivPic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsIntegralActivity.class);
                intent.putExtra("goodsNo", goodsNo);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
                // The activity starts first, and the listener is only an extra notification.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public IntegralGoodsByShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_goods_by_shop, parent, false);
        return new IntegralGoodsByShopAdapter.ViewHolder(view);
    }

    /**
     * Looks up the picture, name and amount views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_integral_goods_by_shop_iv_pic);
            tvName = itemView.findViewById(R.id.item_integral_goods_by_shop_tv_name);
            tvAmount = itemView.findViewById(R.id.item_integral_goods_by_shop_money);
        }
    }
}
