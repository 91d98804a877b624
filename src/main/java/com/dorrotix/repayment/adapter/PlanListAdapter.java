/*
 * Binds each repayment plan, held as a map, to a row showing its order number, creation time, a
 * year-month badge, amount, service fee and a colored status. Values are read by the keys
 * "taskNo", "amount", "cost", "createDate" and "taskState". The state string is compared with
 * RepaymentPlanType constant names to choose the label, its color and the badge background.
 * Tapping the arrow image opens PlanDetailsActivity for that task. Tapping the whole row goes to
 * the listener set through setOnItemClickListener, if there is one.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.activity.repayment.PlanDetailsActivity;
import com.dorrotix.repayment.model.enumE.RepaymentPlanType;
import com.dorrotix.repayment.util.CommUtil;

import java.util.List;
import java.util.Map;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.ViewHolder> {

    public Context context;
    /**
     * The list is kept as given, so the caller's later changes appear only after it calls one of
     * this adapter's notify methods.
     */
    public List<Map<String,Object>> itemList;
    /**
     * Stays null until setOnItemClickListener is called, and row taps do nothing while it is null.
     */
    public OnItemClickListener onItemClickListener;

    public PlanListAdapter(Context context, List<Map<String, Object>> itemList){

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
            // The casts need exact types: "amount" and "cost" must hold boxed Double values, so a
            // null or an Integer throws, and any such failure lands in the catch below.
            String taskNo = (String) itemList.get(position).get("taskNo");//任务编号
            double amount = (double) itemList.get(position).get("amount");//代还总金额
            double cost = (double) itemList.get(position).get("cost");//代还总费用
            String createDate = (String) itemList.get(position).get("createDate");//创建时间
            String state = (String) itemList.get(position).get("taskState");//还款状态

            holder.orderNoText.setText(String.format("订单编号：%s", taskNo));
            holder.timeText.setText(createDate);
            // For a createDate shaped "yyyy-MM-dd HH:mm:ss", this keeps the date part and drops
            // the dashes, giving "yyyyMMdd". That compact form is used for the badge and is also
            // passed as the "date" extra.
            String time = createDate.split(" ")[0].replace("-", "");
            // Characters 0-3 become the year and 4-5 the month; a date part shorter than six
            // characters makes substring throw into the catch.
            holder.monthText.setText(time.substring(0, 4) + "年" + time.substring(4, 6) + "月");
            holder.repaymentAmountText.setText(String.format("还款金额：%s", CommUtil.getCurrencyFormt(String.valueOf(amount))));
            holder.serviceAmountText.setText(String.format("服务费：%s", CommUtil.getCurrencyFormt(String.valueOf(cost))));
            // Success states (EXEC_SUCCESS, PAY_SUCCESS) get blue with the repayment_succ badge,
            // pending or cancelled states get yellow with repayment_cancel, and stopped or failed
            // states get red with repayment_stop. A null state throws into the catch, and a state
            // matching none of the eight names leaves the status text, color and badge untouched.
            if (state.equals(RepaymentPlanType.EXEC_SUCCESS.name())) {
                holder.stateText.setText("执行成功");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.blue));
                holder.monthText.setBackgroundResource(R.drawable.repayment_succ);
            } else if (state.equals(RepaymentPlanType.INIT.name())) {
                holder.stateText.setText("待执行");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.monthText.setBackgroundResource(R.drawable.repayment_cancel);
            } else if (state.equals(RepaymentPlanType.STOP.name())) {
                holder.stateText.setText("已停止");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.red));
                holder.monthText.setBackgroundResource(R.drawable.repayment_stop);
            } else if (state.equals(RepaymentPlanType.CANCEL.name())) {
                holder.stateText.setText("已取消");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.monthText.setBackgroundResource(R.drawable.repayment_cancel);
            } else if (state.equals(RepaymentPlanType.PAY_SUCCESS.name())) {
                holder.stateText.setText("支付成功");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.blue));
                holder.monthText.setBackgroundResource(R.drawable.repayment_succ);
            } else if (state.equals(RepaymentPlanType.PAY_ERROR.name())) {
                holder.stateText.setText("支付失败");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.red));
                holder.monthText.setBackgroundResource(R.drawable.repayment_stop);
            } else if (state.equals(RepaymentPlanType.DOING.name())) {
                holder.stateText.setText("处理中");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.monthText.setBackgroundResource(R.drawable.repayment_cancel);
            } else if (state.equals(RepaymentPlanType.EXEC_ERROR.name())) {
                holder.stateText.setText("执行失败");
                holder.stateText.setTextColor(context.getResources().getColor(R.color.red));
                holder.monthText.setBackgroundResource(R.drawable.repayment_stop);
            }

            // The listener captures the compact "yyyyMMdd" time rather than the full createDate,
            // along with taskNo.
            holder.nextImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,PlanDetailsActivity.class);
                    intent.putExtra("date",time);
                    intent.putExtra("taskNo",taskNo);
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            // Clears the arrow's listener so that a recycled holder does not keep navigating to
            // the task of the item it showed before.
            holder.nextImage.setOnClickListener(null);
            e.printStackTrace();
        }
        // This is set outside the try, so the row stays clickable even when binding the fields
        // failed; the position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_plan_list, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView monthText;//月份
        public TextView orderNoText;//订单编号
        public TextView stateText;//状态
        public TextView repaymentAmountText;//金额
        public TextView serviceAmountText;//服务费
        public TextView timeText;//时间
        public ImageView nextImage;//进入下一级

        public ViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.item_plan_list_tv_month);
            orderNoText = (TextView) itemView.findViewById(R.id.item_plan_list_tv_order_no);
            stateText = (TextView) itemView.findViewById(R.id.item_plan_list_tv_state);
            repaymentAmountText = (TextView) itemView.findViewById(R.id.item_plan_list_tv_repayment_amount);
            serviceAmountText = (TextView) itemView.findViewById(R.id.item_plan_list_tv_service_amount);
            timeText = (TextView) itemView.findViewById(R.id.item_plan_list_tv_time);
            nextImage = (ImageView) itemView.findViewById(R.id.item_plan_list_iv_next);
        }
    }

    /**
     * Receives the tapped row's itemView and the adapter position it was bound with.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
}
