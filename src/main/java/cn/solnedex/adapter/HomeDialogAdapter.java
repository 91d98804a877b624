/*
 * Fills each page with one image and one caption taken from a map. "rightsText" goes to the text
 * view, and Glide loads "rightsLogo" into the image view. onCreateViewHolder inflates
 * item_home_dialog and caches both views, and onBindViewHolder sets them for each position. Pages
 * take no clicks.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 首页开店权益弹框的轮播页：每页 "rightsLogo" 图片与 "rightsText" 说明
 */
public class HomeDialogAdapter extends RecyclerView.Adapter<HomeDialogAdapter.ViewHolder> {
    private Context context;
    private List<Map<String, String>> itemList;

    public HomeDialogAdapter(Context context, List<Map<String, String>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(itemList.get(position).get("rightsText"));
        // The map is looked up again by position instead of being held. A missing key passes null
        // to Glide as the load model.
        Glide.with(context).load(itemList.get(position).get("rightsLogo")).into(holder.iv);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_dialog, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.item_home_dialog_iv);
            tv = view.findViewById(R.id.item_home_dialog_tv);
        }
    }
}
