/*
 * Shows a row of level icons, loaded with Glide from each map's "levelIcon", and marks the level
 * the user is at. Each map carries its own "level" and "currentLevel", and the marker text view is
 * shown only where the two match. Clicks report the position to the optional listener.
 */
package cn.solnedex.adapter.vip;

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

public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.ViewHolder> {
    private Context context;
    //item数据
    private List<Map<String, Object>> itemList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the icon image and the marker text of one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.level_tv_image);
            tv = itemView.findViewById(R.id.level_tv_text);
        }
    }

    public LevelListAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String levelIcon = (String) itemList.get(position).get("levelIcon");
        // Both values must be present as Integers, since the casts unbox them.
        int level = (int) itemList.get(position).get("level");
        int currentLevel = (int) itemList.get(position).get("currentLevel");
        // Visibility is set in both branches, so a recycled row never keeps the previous row's
        // marker. With currentLevel 3 on every map and levels 1 to 5, only the level-3 row shows
        // it.
        if(currentLevel==level){
            holder.tv.setVisibility(View.VISIBLE);
        }else{
            holder.tv.setVisibility(View.GONE);
        }
        // Glide.with(context) ties the load to that context's lifecycle, and the icon URL string
        // is loaded into the image view.
        Glide.with(context).load(levelIcon).into(holder.ivPic);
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
    public LevelListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_list, parent, false);
        return new LevelListAdapter.ViewHolder(v);
    }
}
