/*
 * Lists the sub-tasks of one plan day, each row with an execution time, an amount labelled by
 * order type, and a service fee. Values come from PlanCreateListEntity getters. Amount and cost
 * are ints that are scaled by 0.01 before CommUtil formats them, and the text is shown after a "¥"
 * sign. Row taps go to the listener if one is set.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.model.repayment.PlanCreateListEntity;
import com.dorrotix.repayment.util.CommUtil;

import java.util.List;

public class RepaymentPlanSubAdapter extends RecyclerView.Adapter<RepaymentPlanSubAdapter.ViewHolder> {

    public Context context;
    public List<PlanCreateListEntity> itemList;
    public OnItemClickListener onItemClickListener;

    public RepaymentPlanSubAdapter(Context context, List<PlanCreateListEntity> itemList){

        this.context= context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int amount = itemList.get(position).getAmount();
        int cost = itemList.get(position).getCost();
        String execDate = itemList.get(position).getExecDate();
        String orderType = itemList.get(position).getOrderType();

        // "PAY" selects the spending label, "REPAY" the repayment label, and any other type shows
        // the amount with no label.
        String amountLabel = "";

        // There is no catch in this method, so a null orderType throws out of binding.
        if(orderType.equals("PAY")){
            amountLabel = "消费金额：";
        }else if(orderType.equals("REPAY")){
            amountLabel = "代还金额：";
        }else{
            amountLabel = "";
        }
        // Takes the part after the first space, so "yyyy-MM-dd HH:mm" shows "HH:mm". An execDate
        // with no space makes index 1 throw ArrayIndexOutOfBoundsException.
        String time = execDate.split(" ")[1];
        holder.timeText.setText(time);
        // For example, an amount of 500 becomes 5.0 and is passed to getCurrencyFormt as "5.0";
        // the cost is scaled the same way.
        holder.amountText.setText(String.format("%s¥%s", amountLabel, CommUtil.getCurrencyFormt(String.valueOf(amount*0.01))));
        holder.costText.setText(String.format("服务费：¥%s", CommUtil.getCurrencyFormt(String.valueOf(cost*0.01))));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repayment_plan_sub, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView amountText;
        public TextView costText;

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.item_repayment_plan_tv_time);
            amountText = (TextView) itemView.findViewById(R.id.item_repayment_plan_tv_amount);
            costText = (TextView) itemView.findViewById(R.id.item_repayment_plan_tv_cost);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
