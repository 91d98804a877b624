/*
 * Shows feedback images in a list, one image per string, with Glide loading each string into the
 * row's image view. onCreateViewHolder inflates item_feedback_img and caches the image view.
 * onBindViewHolder starts the load for the row's position. Rows have no click handling.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 反馈图片列表适配器：每项一个图片地址
 */
public class FeedbackImgListAdapter extends RecyclerView.Adapter<FeedbackImgListAdapter.ViewHolder> {
    private Context context;
    private List<String> itemList;

    public FeedbackImgListAdapter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide is tied to the adapter's context, so loads follow that context's lifecycle. A
        // recycled row's new load replaces the request still pending on the same view.
        Glide.with(context).load(itemList.get(position)).into(holder.iv);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_img, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.item_feedback_img_iv);
        }
    }
}
