/*
 * Lists money records, one row per map with keys amount (a Double), createDate and content, shown
 * as amount, time and name. The sign of the amount picks the styling: negative values are shown
 * formatted in gray, and the others get a leading plus sign in green. Row clicks report only the
 * view and the position to an optional listener.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.util.CommUtil;

import java.util.List;
import java.util.Map;

public class DepositRecordRepaymentAdapter extends RecyclerView.Adapter<DepositRecordRepaymentAdapter.ViewHolder> {

    public Context context;
    public List<Map<String, Object>> itemList;

    public OnItemClickListener onItemClickListener;

    public DepositRecordRepaymentAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView moneyText;
        public TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_pay_record_tv_name);
            moneyText = itemView.findViewById(R.id.item_pay_record_tv_money);
            timeText = itemView.findViewById(R.id.item_pay_record_tv_time);
        }
    }

    //监听回调接口的方法 - OnItemClickListener
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The amount must be stored as a Double. An Integer or a numeric String in the map would
        // fail this cast.
        double money = (double) itemList.get(position).get("amount");
        String time = (String) itemList.get(position).get("createDate");
        String name = (String) itemList.get(position).get("content");

        // The sign is found by searching the string form for a minus. -20.0 becomes "-20.0" and
        // keeps its own sign in gray, while 20.0 becomes "20.0" and gets a "+" prefix in green.
        // Zero takes the plus branch.
        if (String.valueOf(money).contains("-")) {
            holder.moneyText.setText(CommUtil.getCurrencyFormt(String.valueOf(money)));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.moneyText.setText(String.format("+%s", CommUtil.getCurrencyFormt(String.valueOf(money))));
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.green_switch));
        }
        holder.timeText.setText(time);
        holder.nameText.setText(name);

        // The captured position is the one from bind time. The listener gets no map, so the record
        // must be read from itemList by that position.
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
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
