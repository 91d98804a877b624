/*
 * Shows goods categories as rows and marks one as selected with black text, a visible underline
 * and a white background; the other rows get gray text, no line and bg_color. Selection is held in
 * isClicks, a list of flags by position that starts with index 0 true. A click rebuilds the flags
 * with only the clicked index true, refreshes the whole list and passes the position and the row's
 * "id" to the listener. clearSelect resets the flags so the first row is selected again.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品分类适配器
 */
public class CommodityClassifyAdapter extends RecyclerView.Adapter<CommodityClassifyAdapter.ViewHolder> {

    public List<Map<String, Object>> itemList;
    public List<Boolean> isClicks;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public CommodityClassifyAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
        isClicks = new ArrayList<Boolean>();
        isClicks.add(true);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Resets the selection to the first row but does not call notifyDataSetChanged, so rows keep
     * their old look until the caller refreshes the list.
     */
    public void clearSelect() {
        isClicks.clear();
        isClicks.add(true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Padding with false keeps the later get(position) in range; after the constructor or
        // clearSelect, index 0 stays true.
        for (int i = 0; i < itemList.size(); i++) {
            isClicks.add(false);
        }
        //获取数据
        String textName = (String) itemList.get(position).get("goodsTypeName");
        // "id" must hold a boxed Integer; the listener receives this value as texrId, not the
        // position.
        int id = (int) itemList.get(position).get("id");

        //赋值
        holder.nameView.setText(textName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only while a listener is set; without one, a click leaves the
                // flags unchanged.
                if (onItemClickListener != null) {
                    isClicks.clear();
                    //不设置，刷新不会变色
                    //刷新，清空集合
                    for (int i = 0; i < itemList.size(); i++) {
                        isClicks.add(false);
                    }
                    // With 3 categories, clicking position 1 gives [false, true, false], and the
                    // refresh redraws row 0 as unselected.
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(holder.itemView, position, id);
                }
            }
        });

        holder.itemView.setTag(holder.nameView);

        // Each branch sets the text colour, the line visibility and the background, so a recycled
        // holder never keeps the look of the row it showed before.
        if (isClicks.size() != 0) {
            if (isClicks.get(position)) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black_2));
                holder.lineView.setVisibility(View.VISIBLE);
                holder.rootLayout.setBackgroundResource(R.color.white);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_gray_6));
                holder.lineView.setVisibility(View.GONE);
                holder.rootLayout.setBackgroundResource(R.color.bg_color);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_classify, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View lineView;
        public RelativeLayout rootLayout;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_tv);
            lineView = view.findViewById(R.id.item_line);
            rootLayout = (RelativeLayout) view.findViewById(R.id.item_goods_classify_rl);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, int texrId);
    }
}
