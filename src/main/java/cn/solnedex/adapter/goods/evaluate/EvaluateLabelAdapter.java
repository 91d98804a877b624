/*
 * Renders text labels that can be selected, and tracks the chosen ones in labelList, which the
 * caller may supply through setLabelList. Tapping a row adds or removes its label, rebinds that
 * row so its color and border match the new state, then informs an optional listener. Because the
 * list reference is kept, a list supplied by the caller is edited in place.
 */
package cn.solnedex.adapter.goods.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.ArrayList;
import java.util.List;

public class EvaluateLabelAdapter extends RecyclerView.Adapter<EvaluateLabelAdapter.ViewHolder> {
    private List<String> itemList = null;
    /**
     * Null until it is set or first toggled, and null counts as nothing selected.
     */
    private List<String> labelList = null;// 已选标签
    private Context context = null;
    private OnItemClickListener onItemClickListener;

    public EvaluateLabelAdapter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String item = itemList.get(position);
        holder.tv.setText(item);

        // Selection is matched by string equality, so duplicate label texts in itemList are
        // highlighted together.
        if (labelList != null && labelList.contains(item)) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tv.setBackgroundResource(R.drawable.bg_border_rec_primary);
        } else {
            // Both branches set color and background, so a recycled row never keeps the style of
            // the label it showed before.
            holder.tv.setTextColor(context.getResources().getColor(R.color.text_gray_6));
            holder.tv.setBackgroundResource(R.drawable.bg_border_rectangle_gray);
        }

        holder.itemView.setOnClickListener(v -> toggleLabel(item, position, holder, v));
    }


    @Override
    public EvaluateLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_label, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View v) {
            super(v);
            tv = v.findViewById(R.id.item_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private void toggleLabel(String item, int position, ViewHolder holder, View v) {
        // Created lazily so toggling works even if setLabelList was never called; in that case the
        // adapter owns this new list.
        if (labelList == null) labelList = new ArrayList<>();

        if (labelList.contains(item)) {
            labelList.remove(item);
        } else {
            labelList.add(item);
        }
        // Rebinding just this position reruns the selection check in onBindViewHolder.
        notifyItemChanged(position);

        // The listener runs after the list is updated, so it sees the new selection.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
