/*
 * Renders one number per row for a date-selection dialog, with each row built from a map with keys
 * "num" (the text shown) and "date" (the selected value). A row is drawn as white text on a red
 * circle when its "date" equals its position plus one. Other rows get black text on a transparent
 * background. Clicks pass the row's map to an optional listener.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotix.repayment.R;

import java.util.List;
import java.util.Map;

public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.ViewHolder> {

    public Context context;
    public List<Map<String, Object>> itemList;

    public OnItemClickListener onItemClickListener;

    public DateSelectAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.item_dialog_date_select_tv);
        }
    }

    //监听回调接口的方法 - OnItemClickListener
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Map<String, Object> map);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_date_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Positions are 0-based and dates are 1-based. If every map holds date 5, only the row at
        // position 4 is highlighted. Both values must be stored as Integer for the casts to
        // succeed.
        int selectDate = (int) itemList.get(position).get("date");
        int date = (int) itemList.get(position).get("num");

        holder.dateText.setText(String.valueOf(date));
        if (selectDate == position + 1) {
            // Both branches set the color and the background, so a recycled holder never keeps the
            // highlight of an earlier row.
            holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
            holder.dateText.setBackgroundResource(R.drawable.bg_circle_red);
        } else {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.black));
            holder.dateText.setBackgroundColor(context.getResources().getColor(R.color.trans));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position, itemList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
