/*
 * Binds a list of map-backed rows into a RecyclerView, each row showing a description, a creation
 * date and a signed whole-number amount from the item_aidoudou layout. onCreateViewHolder inflates
 * a row and caches its three text views in ViewHolder. onBindViewHolder then reads the "content",
 * "createDate" and "pension" keys from the map at that position and fills those views. A listener
 * set through setOnItemClickListener gets the clicked row's view and position; with none set,
 * clicks do nothing.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

/**
 * 爱豆金明细适配器
 */
public class AiDouDouAdapter extends RecyclerView.Adapter<AiDouDouAdapter.ViewHolder> {

    /**
     * The caller's list itself is kept, so the row count and contents follow whatever the list
     * holds when binding runs.
     */
    public List<Map<String, Object>> itemList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public AiDouDouAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(AiDouDouAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String createDate = (String) itemList.get(position).get("createDate");
        String content = (String) itemList.get(position).get("content");
        // The "pension" value must be a boxed Integer: a missing key makes the unboxing throw, and
        // any other number type fails the cast.
        int pension = (int) itemList.get(position).get("pension");

        //赋值
        holder.describeView.setText(content);
        // String.valueOf keeps the sign, so -5 shows as "-5" and 5 shows as "5" with no plus sign.
        if (pension < 0) {
            holder.pensionView.setText(String.valueOf(pension));
        } else {
            holder.pensionView.setText(String.valueOf(pension));
        }
        holder.timeView.setText(createDate);

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks; the position is the one captured when the row was bound.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aidoudou, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView describeView;
        public TextView timeView;
        public TextView pensionView;

        public ViewHolder(View view) {
            super(view);
            describeView = view.findViewById(R.id.item_add_tv_describe);
            timeView = view.findViewById(R.id.item_add_tv_time);
            pensionView = view.findViewById(R.id.item_add_tv_num);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
