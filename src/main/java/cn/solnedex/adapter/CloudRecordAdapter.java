/*
 * Lists records as rows showing an amount, a creation time and remarks, each taken from a map in
 * the given list. Rows are filled in onBindViewHolder. A click on a row is passed to the listener
 * set through setOnItemClickListener, and is ignored when none is set.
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
import java.util.Map;

/**
 * 记录列表适配器
 *
 */
public class CloudRecordAdapter extends RecyclerView.Adapter<CloudRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Each map must hold a Double under amount and Strings under remarks and createDate.
     */
    private List<Map<String, Object>> itemList;

    public CloudRecordAdapter(Context context, List<Map<String, Object>> itemList) {
        super();
        // 上下文
        this.context = context;
        // item列表
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemMoney;
        public TextView itemTime;
        public TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            itemMoney = (TextView) itemView.findViewById(R.id.item_cloud_record_money);
            itemTime = (TextView) itemView.findViewById(R.id.item_cloud_record_time);
            tvContent = (TextView) itemView.findViewById(R.id.item_cloud_record_content);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cast needs a Double. An Integer stored under amount throws ClassCastException.
        Double amount = (Double) itemList.get(position).get("amount");
        String remarks = (String) itemList.get(position).get("remarks");
        // The date string is shown exactly as stored, with no parsing or reformatting.
        String createDate = (String) itemList.get(position).get("createDate");

        // String.valueOf uses Double's own formatting, so 12.5 shows as "12.5", 100 shows as
        // "100.0", and a null amount shows as "null".
        holder.itemMoney.setText(String.valueOf(amount));
        holder.itemTime.setText(createDate);
        holder.tvContent.setText(remarks);

        // 点击条目时，如果设置了回调则回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when the row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public CloudRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_record, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
