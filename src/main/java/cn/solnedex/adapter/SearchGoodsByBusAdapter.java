/*
 * Renders a shop's goods as image cells, each backed by a map with the keys "shopId", "goodsNo",
 * "goodsImg", "fullReduceId" and "fullReduceName". A cell shows the full-reduce label only when
 * its id is non-zero. A tap opens GoodsDetailsActivity with the goods number and shop id, then
 * notifies the optional listener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.goods.GoodsDetailsActivity;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 搜索商品时的商家下的商品列表适配器
 */
public class SearchGoodsByBusAdapter extends RecyclerView.Adapter<SearchGoodsByBusAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, and setData changes this same list, so the list passed to the constructor
     * changes along with it.
     */
    private List<Map<String, Object>> itemList;

    public SearchGoodsByBusAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemCommodityIv;
        public TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            itemCommodityIv = itemView.findViewById(R.id.item_search_commodity_by_bus_iv);
            tvLabel = itemView.findViewById(R.id.item_search_commodity_by_bus_label);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return itemList != null ? itemList.size() : 0;
    }

    public void setData(List<Map<String, Object>> goodsList) {
        // The list is cleared before the copy, so passing this adapter's own list as goodsList
        // leaves it empty.
        itemList.clear();
        itemList.addAll(goodsList);
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    /**
     * 设置Item的点击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //满减标识
        long fullReduceId = 0;
        // These defaults keep the label hidden when the map lacks the id or the id cast fails.
        String fullReduceName = "";
        try {
            // Casting the Object to long unboxes a Long; a null value or an Integer throws here,
            // the catch prints the stack trace, and the id stays 0.
            fullReduceId =(long) itemList.get(position).get("fullReduceId");
            fullReduceName = (String) itemList.get(position).get("fullReduceName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fullReduceId != 0) {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(fullReduceName);
        } else {
            holder.tvLabel.setVisibility(View.GONE);
        }



        // Captured as final for the click listener. Both are cast to String, so a value of another
        // type throws here.
        final String shopId = (String) itemList.get(position).get("shopId");
        final String goodsNo = (String) itemList.get(position).get("goodsNo");

        Glide.with(context).load(itemList.get(position).get("goodsImg")).into(holder.itemCommodityIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转商品详情
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goodsNo", goodsNo);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);

                // The listener is called after the detail screen has been started, not instead of
                // it.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_goods_by_bus, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

}
