/*
 * Lists search terms, one string per row, and reports taps to one listener with the row's
 * position. onCreateViewHolder inflates item_search_history and caches its text view.
 * onBindViewHolder sets the term and a click handler that reads the listener when tapped. itemList
 * is assigned only in the constructor, so showing a different list needs a new adapter.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.List;

/**
 * 搜索历史适配器：每项一个搜索词
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null. Only getItemCount guards it, and with zero items RecyclerView never calls
     * onBindViewHolder.
     */
    private List<String> itemList;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /** DoudouSearchActivity hands over no list while nothing has been searched yet. */
    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv.setText(itemList.get(position));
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.item_search_history_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
