/*
 * Shows shop labels as rows of text, one string per row, inflated from item_shop_label with the
 * text view looked up once per holder. onBindViewHolder only sets that text for the position.
 */
package cn.solnedex.adapter.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.List;

/**
 * 门店标签适配器（只展示，不可点击）
 */
public class ShopLabelAdapter extends RecyclerView.Adapter<ShopLabelAdapter.ViewHolder> {
    private Context context;
    private List<String> itemList;

    public ShopLabelAdapter(Context context, List<String> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The list is used without a null check, so callers pass an empty list rather than null.
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(itemList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_label, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.item_shop_label_tv);
        }
    }
}
