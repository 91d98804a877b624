/*
 * Binds a list of activity entries to rows, each with a poster loaded by Glide and a name, and
 * forwards row taps to an optional listener. The list passed to the constructor is held by
 * reference. The count and bindings therefore follow changes the owner makes to it, once the
 * adapter is notified.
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
import cn.solnedex.model.activity.ActivityListModel;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 旅游活动列表适配器：活动海报与名称
 */
public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> {
    private Context context;
    private List<ActivityListModel.Data.X> itemList;
    /**
     * Optional; taps are ignored until a listener is set.
     */
    private OnItemClickListener onItemClickListener;

    public ActivityListAdapter(Context context, List<ActivityListModel.Data.X> itemList) {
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
        holder.tvName.setText(itemList.get(position).getActivityName());
        // Each bind starts a new load into the recycled ImageView, replacing whatever request that
        // view had from its previous item.
        Glide.with(context).load(itemList.get(position).getPoster()).into(holder.ivPoster);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Passes the row view together with the position captured when the row was
                    // bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPoster;
        public TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivPoster = view.findViewById(R.id.item_activity_list_iv_poster);
            tvName = view.findViewById(R.id.item_activity_list_tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
