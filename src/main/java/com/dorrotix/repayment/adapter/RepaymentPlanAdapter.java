/*
 * Shows a generated repayment plan grouped by day: each outer row shows a date and holds a nested
 * list of that day's sub-tasks. Each item map supplies "time" and "data", a list of
 * PlanCreateListEntity. Every bind builds a fresh RepaymentPlanSubAdapter and LinearLayoutManager
 * for the row's inner RecyclerView. Row taps go to the listener if one is set.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.model.repayment.PlanCreateListEntity;

import java.util.List;
import java.util.Map;

public class RepaymentPlanAdapter extends RecyclerView.Adapter<RepaymentPlanAdapter.ViewHolder> {

    public Context context;
    public List<Map<String,Object>> itemList;
    public OnItemClickListener onItemClickListener;

    public RepaymentPlanAdapter(Context context, List<Map<String, Object>> itemList){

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
        try {
            String time = (String) itemList.get(position).get("time");//执行日期
            // The raw cast is unchecked, so an element that is not a PlanCreateListEntity fails
            // only later, when the sub-adapter reads it.
            List<PlanCreateListEntity> planCreateListEntityList = (List) itemList.get(position).get("data");//代还子任务列表
            // A new inner adapter on every bind keeps the nested list matched to this item after
            // recycling; no click listener is set on it.
            RepaymentPlanSubAdapter repaymentPlanSubAdapter = new RepaymentPlanSubAdapter(context, planCreateListEntityList);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            holder.recyclerView.setAdapter(repaymentPlanSubAdapter);
            // Keeps only the text before the first space, so "yyyy-MM-dd HH:mm" shows
            // "yyyy-MM-dd". This runs after the inner list is attached, so a null "time" still
            // leaves that list shown.
            holder.timeText.setText(time.split(" ")[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repayment_plan, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.item_repayment_plan_tv_time);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_repayment_rv);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
