/*
 * Lists provider labels, each row showing the label name and its head image loaded by Glide, and
 * reports taps to one listener. It reuses the item_nearby_type row and its view ids, so it looks
 * like the shop type list, and a change to that layout affects both lists. onBindViewHolder fills
 * the row from the ShopLabelEntity at the position and sets a click handler that reads the
 * listener at tap time.
 */
package cn.solnedex.adapter.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.shop.ShopLabelEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 附近门店的服务商标签适配器：标签图片与名称
 */
public class ProviderLabelAdapter extends RecyclerView.Adapter<ProviderLabelAdapter.ViewHolder> {
    private Context context;
    private List<ShopLabelEntity> itemList;
    private OnItemClickListener onItemClickListener;

    public ProviderLabelAdapter(Context context, List<ShopLabelEntity> itemList) {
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
        holder.tv.setText(itemList.get(position).getLabelName());
        // The head image takes the slot where the shop type list shows its banner.
        Glide.with(context).load(itemList.get(position).getHead()).into(holder.iv);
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
        // This is the same layout as NearbyShopTypeAdapter, so the ViewHolder's ids below must
        // stay in step with it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_type, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.item_nearby_type_iv);
            tv = view.findViewById(R.id.item_nearby_type_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
