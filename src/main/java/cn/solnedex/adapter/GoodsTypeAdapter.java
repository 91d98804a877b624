/*
 * Shows goods type names from GoodsPlatformTypeListEntity items as selectable chips in
 * item_goods_type rows, with at most one row highlighted. positionSelect holds the highlighted
 * index and is shared by two paths. Binding styles each row against it, and clicks move it and
 * rebind every row before telling the listener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.goods.GoodsPlatformTypeListEntity;

import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {
    private List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> itemList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no row, so nothing is highlighted until a click or a call to setPositionSelect.
     */
    private int positionSelect = -1;

    public GoodsTypeAdapter(Context context, List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> itemList) {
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

    /**
     * Does not call notifyDataSetChanged, so the new highlight appears only when rows are next
     * bound.
     */
    public void setPositionSelect(int positionSelect) {
        this.positionSelect = positionSelect;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        String goodsTypeName = itemList.get(i).getGoodsTypeName();
        holder.tv.setText(goodsTypeName);

        // Both branches set text color and background, so a reused row drops any earlier
        // highlight.
        if (i == positionSelect) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tv.setBackgroundResource(R.drawable.btn_bg_border_rectangle_primary_30);
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.tv.setBackgroundResource(R.drawable.bg_border_rectangle_gray_30);
        }

        holder.itemView.setOnClickListener(view -> selectPosition(i, holder, view));
    }

    private void selectPosition(int i, ViewHolder holder, View view) {
        // With no listener set, a click changes nothing, selection included. notifyDataSetChanged
        // runs before the callback, so every row is restyled. Clicking index 2 after index 0 turns
        // 0 gray and 2 primary.
        if (onItemClickListener != null) {
            positionSelect = i;
            notifyDataSetChanged();
            onItemClickListener.onItemClick(holder.itemView, i);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_type, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.item_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
