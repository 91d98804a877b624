/*
 * Shows a list of banks, one row per map whose "bankName" value becomes the row's text, and
 * reports row taps to a single listener. onCreateViewHolder inflates item_bank_name_select, and
 * ViewHolder looks up its text view once per holder. onBindViewHolder then fills that view and
 * attaches a click handler on every bind. The handler reads the listener field when the tap
 * happens, so the listener can be set before or after the rows are shown.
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
 * 银行选择适配器：每项的 "bankName" 为银行名称（"bankCode" 由调用方取用）
 */
public class BankNameSelectAdapter extends RecyclerView.Adapter<BankNameSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, and getItemCount and onBindViewHolder both index it.
     * Changes to it show only after a notify call.
     */
    private List<Map<String, String>> itemList;
    private OnItemClickListener onItemClickListener;

    public BankNameSelectAdapter(Context context, List<Map<String, String>> itemList) {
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
        // A map without "bankName" passes null to setText, which leaves the row's text empty.
        holder.tvName.setText(itemList.get(position).get("bankName"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Hands over the position captured when the row was bound, and the caller maps
                    // it back into its own list.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_name_select, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_bank_name_select_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
