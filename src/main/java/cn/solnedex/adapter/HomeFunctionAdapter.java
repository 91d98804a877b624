/*
 * Shows function entries, each a map holding a drawable resource id and a label, and reports taps
 * to one listener. onCreateViewHolder inflates item_home_function and caches the icon and label
 * views. onBindViewHolder sets both and attaches a click handler that forwards the row's position.
 * The listener field is read at tap time, so setting it after binding still takes effect.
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

import java.util.List;
import java.util.Map;

/**
 * 首页功能区适配器：每项的 "image" 为图片资源 id，"text" 为功能名称（点击后由 TouchEventManager 按名称跳转）
 */
public class HomeFunctionAdapter extends RecyclerView.Adapter<HomeFunctionAdapter.ViewHolder> {
    private Context context;
    /**
     * Values are Object because each map mixes types. onBindViewHolder casts "image" to Integer
     * and "text" to String, so a map built with other types fails at bind time.
     */
    private List<Map<String, Object>> itemList;
    private OnItemClickListener onItemClickListener;

    public HomeFunctionAdapter(Context context, List<Map<String, Object>> itemList) {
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
        // The Integer is unboxed for setImageResource, so a map without "image" throws here. Every
        // map needs a resource id under that key.
        holder.iv.setImageResource((Integer) itemList.get(position).get("image"));
        holder.tv.setText((String) itemList.get(position).get("text"));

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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_function, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.item_sm_function_iv);
            tv = view.findViewById(R.id.item_sm_function_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
