/*
 * Shows one image cell for each string in the caller's list. A non-empty string is loaded as an
 * image URL through Glide, while an empty or null entry shows the add placeholder drawable, so a
 * blank entry renders as the add slot. Clicks on any cell, placeholder included, reach the
 * optional OnItemClickListener with the bound position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class FeedbackImgAddAdapter extends RecyclerView.Adapter<FeedbackImgAddAdapter.ViewHolder> {
    private List<String> itemList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public FeedbackImgAddAdapter(Context context, List<String> itemList) {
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
        String url = itemList.get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the placeholder.
        // Each branch sets the image, so a reused holder gets a fresh picture for its new entry.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(holder.iv);
        } else {
            holder.iv.setImageResource(R.drawable.other_feedback_add);
        }

        // The listener is read at click time, and the position passed is the one captured at bind.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_img_add, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView iv;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.item_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
