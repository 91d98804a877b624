/*
 * Shows plan details as an expandable list. Each group is one map with an execDate and an
 * itemSubList of order maps, and each child is one of those orders. Group rows show the month and
 * day taken from execDate, plus an arrow that points up when expanded. Child rows show the amount,
 * order number, time of day, order type and a state label. Group and child ids are their
 * positions, and view holders are kept in each row view's tag so recycled views skip the
 * findViewById lookups.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.model.enumE.RepaymentPlanSubType;
import com.dorrotix.repayment.util.CommUtil;

import java.util.List;
import java.util.Map;

public class PlanDetailsExpandableListAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<Map<String, Object>> itemList;

    public PlanDetailsExpandableListAdapter(Context context, List<Map<String, Object>> itemList) {

        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getGroupCount() {

        return itemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group without an itemSubList counts as having no children, so it shows no child rows
        // when expanded.
        List<Map<String, Object>> itemSubList = (List<Map<String, Object>>) itemList.get(groupPosition).get("itemSubList");

        return itemSubList == null ? 0 : itemSubList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return itemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        List<Map<String, Object>> itemSubList = (List<Map<String, Object>>) itemList.get(groupPosition).get("itemSubList");

        return itemSubList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // A new view is inflated only when none is offered for reuse. The holder is stored in its
        // tag, so later binds fetch the views from there.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_details_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleText = convertView.findViewById(R.id.item_tv);
            groupViewHolder.arrowView = convertView.findViewById(R.id.item_iv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (isExpanded) {
            groupViewHolder.arrowView.setImageResource(R.drawable.arrow_drop_up_gray);
        } else {
            groupViewHolder.arrowView.setImageResource(R.drawable.arrow_drop_down_gray);
        }

        // The title expects execDate in a "yyyy-MM-dd HH:mm:ss"-like form. The part before the
        // first space has its dashes removed, giving yyyyMMdd, and characters 4-6 and 6-8 are the
        // month and day. Any failure, such as a null or shorter date, is caught and printed, and
        // the title then keeps whatever text the view already had.
        String execDate = (String) itemList.get(groupPosition).get("execDate");
        try {
            String[] dateStr = execDate.split(" ");
            String date = dateStr[0].replace("-", "");
            groupViewHolder.titleText.setText(String.format("%s月%s日", date.substring(4, 6), date.substring(6, 8)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_details, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.typeText = convertView.findViewById(R.id.item_plan_details_tv_type);
            childViewHolder.orderNoText = convertView.findViewById(R.id.item_plan_details_tv_order_no);
            childViewHolder.stateText = convertView.findViewById(R.id.item_plan_details_tv_state);
            childViewHolder.amountText = convertView.findViewById(R.id.item_plan_details_tv_amount);
            childViewHolder.timeText = convertView.findViewById(R.id.item_plan_details_tv_time);
            childViewHolder.remarkText = convertView.findViewById(R.id.item_plan_details_tv_remark);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        List<Map<String, Object>> groupList = (List<Map<String, Object>>) itemList.get(groupPosition).get("itemSubList");
        // The amount must be a Double and each string field must be present, because the type and
        // state checks call equals directly on the map values.
        double amount = (double) groupList.get(childPosition).get("amount");
        String execDate = (String) groupList.get(childPosition).get("execDate");
        String remark = (String) groupList.get(childPosition).get("remark");
        String orderNo = (String) groupList.get(childPosition).get("orderNo");
        String orderType = (String) groupList.get(childPosition).get("orderType");
        String orderState = (String) groupList.get(childPosition).get("orderState");
        // Only the part after the first space is kept as the time, e.g. "yyyy-MM-dd HH:mm" shows
        // "HH:mm". A value must therefore contain a space.
        execDate = execDate.split(" ")[1];

        childViewHolder.amountText.setText(String.format("¥%s", CommUtil.getCurrencyFormt(String.valueOf(amount))));
        childViewHolder.orderNoText.setText(String.format("订单编号：%s", orderNo));
        childViewHolder.timeText.setText(execDate);

        // Types other than PAY and REPAY leave the type text as it was last set on this view.
        if (orderType.equals("PAY")) {
            childViewHolder.typeText.setText("消费金额");
        } else if (orderType.equals("REPAY")) {
            childViewHolder.typeText.setText("偿还金额");
        }

        // clear the failure reason a recycled view may still show
        childViewHolder.remarkText.setText("");
        // States are matched against the enum constant names. Only FAILURE fills in the remark
        // with the reason, and a state outside these six leaves the state text unchanged.
        if (orderState.equals(RepaymentPlanSubType.SUCCESS.name())) {
            childViewHolder.stateText.setText("执行成功");
        } else if (orderState.equals(RepaymentPlanSubType.INIT.name())) {
            childViewHolder.stateText.setText("未执行");
        } else if (orderState.equals(RepaymentPlanSubType.CANCEL.name())) {
            childViewHolder.stateText.setText("已取消");
        } else if (orderState.equals(RepaymentPlanSubType.STOP.name())) {
            childViewHolder.stateText.setText("已停止");
        } else if (orderState.equals(RepaymentPlanSubType.DOING.name())) {
            childViewHolder.stateText.setText("处理中");
        } else if (orderState.equals(RepaymentPlanSubType.FAILURE.name())) {
            childViewHolder.stateText.setText("执行失败");
            childViewHolder.remarkText.setText(String.format("失败原因：%s", remark));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Created only in getGroupView when a fresh group view is inflated.
     */
    public static class GroupViewHolder {

        public TextView titleText;
        public ImageView arrowView;
    }

    /**
     * Created only in getChildView when a fresh child view is inflated, and reused through the
     * view's tag afterwards.
     */
    public static class ChildViewHolder {

        public TextView typeText;
        public TextView orderNoText;
        public TextView stateText;
        public TextView amountText;
        public TextView timeText;
        public TextView remarkText;
    }

}
