/*
 * Shows review pictures, one per row, by loading each map's "img" URL into an ImageView with
 * Glide. Rows are bound from the held list on demand. A tap reports the bind-time position to the
 * optional OnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 评价图片列表适配器
 */

public class EvaluateImageListAdapter extends RecyclerView.Adapter<EvaluateImageListAdapter.ViewHolder> {

    public Context context;
    /**
     * Each map needs an "img" string. EvaluateListAdapter builds such a list with exactly three
     * entries per review.
     */
    public List<Map<String, Object>> itemList;
    public EvaluateImageListAdapter.OnItemClickListener onItemClickListener;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EvaluateImageListAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public EvaluateImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_evaluate_image_list, parent, false);
        return new EvaluateImageListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EvaluateImageListAdapter.ViewHolder holder, final int position) {
        // A missing key yields null, which is handed to Glide as is.
        final String imgurl = (String) itemList.get(position).get("img");

        // Glide is started from context and loads into this holder's view. On recycle the new load
        // replaces the earlier request for that view.
        Glide.with(context).load(imgurl).into(holder.imageView);

        holder.itemView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size. EvaluateListAdapter always builds three rows, null URLs
        // included.
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_evaluate_image_list_iv);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
