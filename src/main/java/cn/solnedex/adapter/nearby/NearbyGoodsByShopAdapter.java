/*
 * Shows a list of string-keyed goods maps as image tiles. A tile click opens the normal or the
 * integral goods detail page with goodsNo and shopId, and then notifies an optional listener.
 * setData replaces the contents of the held list in place.
 */
package cn.solnedex.adapter.nearby;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.goods.GoodsDetailsActivity;
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity;
import cn.solnedex.model.enumE.GoodsKind;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class NearbyGoodsByShopAdapter extends RecyclerView.Adapter<NearbyGoodsByShopAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case getItemCount reports 0. It is the same list object the caller
     * passed in.
     */
    private List<Map<String, Object>> itemList;
    private OnItemClickListener onItemClickListener;

    public NearbyGoodsByShopAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public NearbyGoodsByShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_goods_by_shop, parent, false);
        return new NearbyGoodsByShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Values are cast from Object, so a key holding a non-String value throws
        // ClassCastException.
        String shopId = (String) itemList.get(position).get("shopId");
        String goodsNo = (String) itemList.get(position).get("goodsNo");
        String goodsKind=(String) itemList.get(position).get("goodsKind");
        // goodsImg is passed to Glide as a plain Object.
        Glide.with(context).load(itemList.get(position).get("goodsImg")).into(holder.ivPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // normal goods and integral goods open different detail pages
                if(goodsKind.equals(GoodsKind.NORMAL.name())){
                    Intent intent1 = new Intent(context, GoodsDetailsActivity.class);
                    intent1.putExtra("goodsNo", goodsNo);
                    intent1.putExtra("shopId", shopId);
                    context.startActivity(intent1);
                }else{
                    Intent intent2 =new Intent(context, GoodsDetailsIntegralActivity.class);
                    intent2.putExtra("goodsNo", goodsNo);
                    intent2.putExtra("shopId", shopId);
                    context.startActivity(intent2);
                }
                // Called only after the detail activity has been started, with the position
                // captured at bind time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    /**
     * Clears and refills the held list instead of swapping the reference, so the caller's list
     * changes too. If list is that same object, clear empties it first and nothing is added back.
     */
    public void setData(List<Map<String, Object>> list) {
        itemList.clear();
        itemList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_nearby_goods_by_shop_iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(NearbyGoodsByShopAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
