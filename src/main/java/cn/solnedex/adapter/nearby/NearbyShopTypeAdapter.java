/*
 * Lists shop types, each row showing the type's name and its banner image loaded by Glide, and
 * reports taps to one listener. onCreateViewHolder inflates item_nearby_type and caches the image
 * and text views. onBindViewHolder fills them from the ShopTypeEntity at the position and sets a
 * click handler. The handler reads the listener at tap time and hands over the position captured
 * at bind, which the caller uses to find the entity in its own list.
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
import cn.solnedex.entity.shop.ShopTypeEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 附近门店的门店类型适配器：类型图片与名称
 */
public class NearbyShopTypeAdapter extends RecyclerView.Adapter<NearbyShopTypeAdapter.ViewHolder> {
    private Context context;
    private List<ShopTypeEntity> itemList;
    private OnItemClickListener onItemClickListener;

    public NearbyShopTypeAdapter(Context context, List<ShopTypeEntity> itemList) {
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
        holder.tv.setText(itemList.get(position).getTypeName());
        // Loads into the image view cached by the holder, so a recycled row's earlier banner
        // request is replaced, not added to.
        Glide.with(context).load(itemList.get(position).getBanner()).into(holder.iv);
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
