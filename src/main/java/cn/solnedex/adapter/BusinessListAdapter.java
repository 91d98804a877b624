/*
 * Lists goods type names as text rows and highlights one selected entry in red_store, with every
 * other row in o_text. Selection lives in isClicks, a list of flags indexed by position. A click
 * rebuilds that list with only the clicked position true, calls notifyDataSetChanged so every row
 * recolours, and then passes the position and the row's goodsTypeId to the listener. Index 0
 * starts true, so the first row shows as selected before any click.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品广场适配器
 */
public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.ViewHolder> {

    public List<Map<String, Object>> itemList;
    /**
     * Starts as [true]; each call to onBindViewHolder appends itemList.size() false entries, so
     * the list is long enough for get(position) during binding.
     */
    public List<Boolean> isClicks;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public BusinessListAdapter(Context context, List<Map<String, Object>> itemList) {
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

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This padding keeps the later get(position) in range even right after the constructor,
        // when the list holds a single entry.
        for (int i = 0; i < itemList.size(); i++) {
            isClicks.add(false);
        }
        String textName = (String) itemList.get(position).get("goodsTypeName");
        int goodsTypeId = (int) itemList.get(position).get("goodsTypeId");

        //赋值
        holder.nameView.setText(textName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Selection changes only while a listener is set; with none, clicks leave the
                    // highlight as it is.
                    isClicks.clear();
                    //不设置，刷新不会变色
                    //刷新，清空集合
                    for (int i = 0; i < itemList.size(); i++) {
                        isClicks.add(false);
                    }
                    // With 4 types and a click on position 2, the list becomes [false, false,
                    // true, false].
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(holder.itemView, position, goodsTypeId);
                }
            }
        });

        holder.itemView.setTag(holder.nameView);

        if (isClicks.size() != 0) {
            // The flag is true only for the selected position (index 0 before any click), which
            // gets red_store.
            if (isClicks.get(position)) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.red_store));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.o_text));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.item_tv);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, int texrId);
    }
}
