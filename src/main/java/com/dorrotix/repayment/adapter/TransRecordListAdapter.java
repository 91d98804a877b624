/*
 * Shows transaction records, reading each row from the Bundle stored under "bundle" in the item
 * map. The raw status code is mapped to a display name through two string arrays. That name is
 * written back into the same Bundle as "state" before display, so the Bundle passed to the click
 * listener already carries it. The status badge is green only for "SUCCESS" and red otherwise, and
 * the title shows the first character of the order name.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.util.CommUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TransRecordListAdapter extends RecyclerView.Adapter<TransRecordListAdapter.ViewHolder> {

    public Context context;
    public List<Map<String,Object>> itemList;
    public OnItemClickListener onItemClickListener;

    public TransRecordListAdapter(Context context, List<Map<String, Object>> itemList){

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
        // The Bundle must be present. Bundle.getString returns null for a missing key, and
        // getDouble returns 0.0, so a record with no amount is shown as zero.
        Bundle bundle= (Bundle) itemList.get(position).get("bundle");
        String orderDate = bundle.getString("orderDate");//创建时间
        String orderStatus = bundle.getString("orderStatus");//订单状态
        double orderAmount = bundle.getDouble("orderAmount");//订单金额
        String orderName = bundle.getString("orderName");
        //获取字符数组转list
        List<String> transRecordStateList = Arrays.asList(context.getResources().getStringArray(R.array.trans_record_state));
        //在list中找订单状态所在位置
        int index = transRecordStateList.indexOf(orderStatus);
        // trans_record_state and trans_record_name are parallel arrays. The status code's index in
        // the first picks the display name from the second. Both arrays must list the same
        // statuses in the same order. A status code not in the first array is shown as is.
        String orderState=index >= 0 ? context.getResources().getStringArray(R.array.trans_record_name)[index] : orderStatus;
        // This changes the caller's own Bundle; binding the same item again overwrites "state"
        // with the same value.
        bundle.putString("state",orderState);

        // The match is exact and case-sensitive, and every other code, pending ones included, gets
        // the red background. A missing "orderStatus" is null and throws here.
        if (orderStatus.equals("SUCCESS")){
            holder.stateText.setBackgroundResource(R.drawable.btn_bg_green);
        }else{
            holder.stateText.setBackgroundResource(R.drawable.btn_solid_bg_red);
        }

        //截取字符串
        if(!CommUtil.isEmpty(orderName)){
            // Only the first character is shown as the title, and the call is skipped when
            // CommUtil.isEmpty reports the name empty.
            holder.titleText.setText(orderName.substring(0,1));
        }

        //创建时间
        holder.timeText.setText(orderDate);
        //订单金额
        holder.amountText.setText(CommUtil.getCurrencyFormt(String.valueOf(orderAmount)));
        //订单描述
        holder.descText.setText(orderName);
        //订单状态
        holder.stateText.setText(orderState);
        // The listener receives the same Bundle, which by this point includes the "state" display
        // name added above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(holder.itemView, position,bundle);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_record_list, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;//头衔
        public TextView descText;//描述
        public TextView timeText;//时间
        public TextView stateText;//状态
        public TextView amountText;//金额

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_trans_record_tv1);
            descText = (TextView) itemView.findViewById(R.id.item_trans_record_tv_desc);
            timeText = (TextView) itemView.findViewById(R.id.item_trans_record_tv_time);
            amountText = (TextView) itemView.findViewById(R.id.item_trans_record_tv_amount);
            stateText = (TextView) itemView.findViewById(R.id.item_trans_record_tv_state);
        }
    }

    public interface OnItemClickListener{
        /**
         * The Bundle is the record's own Bundle, with the display status stored under "state".
         */
        void onItemClick(View view, int position, Bundle bundle);
    }
}
