/*
 * Shows a list of image URLs as Glide-loaded thumbnails, one per row. Tapping a thumbnail opens
 * PicViewerSingleActivity for that URL with custom enter and exit animations. A tap on the row
 * itself goes to an optional OnItemClickListener. The host must be an Activity because the
 * transition override is an Activity method.
 */
package cn.solnedex.adapter.goods.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.PicViewerSingleActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class EvaluateImageListAdapter extends RecyclerView.Adapter<EvaluateImageListAdapter.ViewHolder> {
    private List<String> itemList;
    /**
     * Typed as Activity rather than Context because showPic calls overridePendingTransition on it.
     */
    private Activity context;
    private OnItemClickListener onItemClickListener;

    public EvaluateImageListAdapter(Activity context, List<String> itemList) {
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
        String item = itemList.get(position);
        Glide.with(context).load(item).into(holder.ivPic);

        // The URL is captured at bind time, so the viewer opens the image this holder currently
        // shows.
        holder.ivPic.setOnClickListener(v -> onPicClick(item, v));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public EvaluateImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_image_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;

        public ViewHolder(View v) {
            super(v);
            ivPic = v.findViewById(R.id.item_evaluate_image_list_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only a hop from the click lambda to showPic; the clicked view is ignored.
     */
    private void onPicClick(String imageUrl, View v) {
        showPic(imageUrl);
    }

    private void showPic(String imageUrl) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, PicViewerSingleActivity.class);
        // The viewer reads the URL from the "imageUrl" extra.
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
        // Must follow startActivity, so that these animations replace the default transition for
        // this launch.
        context.overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt);
    }
}
