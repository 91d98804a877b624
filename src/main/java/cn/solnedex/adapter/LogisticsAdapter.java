/*
 * Lists logistics tracking steps in item_logistics rows with a status line, a time and a dot icon.
 * Each step is a map holding "acceptStation" and "acceptTime" strings. The entry at position 0 is
 * drawn in red with a red dot, and every later one in black with a gray dot. Clicks go to the
 * optional OnItemClickListener with the bound position.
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

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {
    private List<Map<String, Object>> itemList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public LogisticsAdapter(Context context, List<Map<String, Object>> itemList) {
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
        // Values are cast to String, so each must be a String or absent. A missing key gives null,
        // which setText shows as empty text.
        String acceptStation = (String) itemList.get(position).get("acceptStation");
        String acceptTime = (String) itemList.get(position).get("acceptTime");

        // The highlight depends only on index, so the caller must order the list with the entry to
        // emphasise first. Both branches set colors and icon, so a recycled row never keeps the
        // red style.
        if (position == 0) {
            holder.tvState.setTextColor(context.getResources().getColor(R.color.red2));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.red2));
            holder.imageView.setImageResource(R.drawable.bg_oval_red);
        } else {
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_black_2));
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.text_black_2));
            holder.imageView.setImageResource(R.drawable.bg_oval_gray);
        }

        holder.tvState.setText(acceptStation);
        holder.tvTime.setText(acceptTime);

        // The listener is read at click time, and the position is the one captured when this row
        // is bound.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvState;
        public TextView tvTime;
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            tvState = view.findViewById(R.id.item_logistics_tv_state);
            tvTime = view.findViewById(R.id.item_logistics_tv_time);
            imageView = view.findViewById(R.id.item_logistics_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
