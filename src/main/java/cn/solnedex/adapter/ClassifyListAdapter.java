/*
 * Shows a vertical list of category names where one row is marked as selected with a label view
 * and the primary text colour. Selection lives in isClicks, a list of flags indexed like itemList:
 * clicking a row calls setSelectPosition, which rebuilds the flags with a single true entry and
 * rebinds every row, and then the optional listener is notified. When showBg is set, the selected
 * row gets bg_color and its unselected neighbours get white backgrounds with a rounded corner
 * facing the selection.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassifyListAdapter extends RecyclerView.Adapter<ClassifyListAdapter.ViewHolder> {

    private Context context;
    private List<Map<String, Object>> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Selection flags indexed like itemList; a new adapter starts with only index 0 selected.
     */
    private List<Boolean> isClicks;
    /**
     * Read only during binding, so a change takes effect on rows at their next bind.
     */
    private boolean showBg;

    /**
     * RecyclerView的item点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ClassifyListAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;

        isClicks = new ArrayList<>();
        // 默认firstIndex位置选定
        isClicks.add(true);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position must be below itemList.size(), or ArrayList.set throws; e.g. with 5 items,
     * setSelectPosition(2) yields false, false, true, false, false.
     */
    public void setSelectPosition(int position) {
        isClicks.clear();
        for (int i = 0; i < itemList.size(); i++) {
            isClicks.add(false);
        }
        isClicks.set(position, true);
        // Every row is rebound because the old and new selected rows and their neighbours' corners
        // all change.
        notifyDataSetChanged();
    }

    public void setShowBg(boolean showBg) {
        this.showBg = showBg;
    }

    /**
     * 将item的数据展示到view的指定位置
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Appends one false per item before any flag is read, so lookups at position + 1 and
        // position - 1 stay inside the list even before a selection is made; the real flags stay
        // at the front.
        for (int i = 0; i < itemList.size(); i++) {
            isClicks.add(false);
        }

        // Each map must hold a String under "typeName"; any other type there makes the cast throw.
        String title = (String) itemList.get(position).get("typeName");
        holder.itemTv.setText(title);

        // 设置ItemView的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new state.
                setSelectPosition(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        holder.itemView.setTag(holder.itemTv);

        if (isClicks.size() == 0) {
            return;
        }

        // The label view is kept INVISIBLE rather than GONE on unselected rows, so every row keeps
        // the same layout.
        if (isClicks.get(position)) {
            holder.viewLabel.setVisibility(View.VISIBLE);
            holder.itemTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            if (showBg) {
                holder.itemTv.setBackgroundResource(R.color.bg_color);
            }
        } else {
            holder.viewLabel.setVisibility(View.INVISIBLE);
            holder.itemTv.setTextColor(context.getResources().getColor(R.color.text_gray_6));
            if (showBg) {
                holder.itemTv.setBackgroundResource(R.color.white);
                // The row above the selection gets a bottom-right corner and the row below gets a
                // top-right one, e.g. with row 2 selected, row 1 rounds its bottom-right and row 3
                // its top-right; other unselected rows stay plain white.
                if (position == 0) {
                    if (isClicks.get(position + 1)) {
                        holder.itemTv.setBackgroundResource(R.drawable.bg_solid_white_corner_bottom_right);
                    }
                } else if (position == itemList.size() - 1) {
                    if (isClicks.get(position - 1)) {
                        holder.itemTv.setBackgroundResource(R.drawable.bg_solid_white_corner_top_right);
                    }
                } else {
                    if (isClicks.get(position + 1)) {
                        holder.itemTv.setBackgroundResource(R.drawable.bg_solid_white_corner_bottom_right);
                    } else if (isClicks.get(position - 1)) {
                        holder.itemTv.setBackgroundResource(R.drawable.bg_solid_white_corner_top_right);
                    }
                }
            }
        }
    }

    /**
     * 返回RecyclerView需要展示的view
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dis_classify, parent, false);
        return new ViewHolder(itemView);
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTv;
        public View viewLabel;

        public ViewHolder(View view) {
            super(view);
            viewLabel = view.findViewById(R.id.item_dis_classify_label);
            itemTv = view.findViewById(R.id.item_tv);
        }
    }
}
