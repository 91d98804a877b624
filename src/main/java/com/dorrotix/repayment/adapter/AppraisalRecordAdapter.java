/*
 * Adapts a list of string-keyed maps to support-library RecyclerView rows. Each row has a single
 * TextView, and onBindViewHolder writes three lines into it from the map's bankCard, createDate
 * and status entries. getItemCount and binding both read the caller's list directly.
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

/**
 * Rows of appraisal records, one map each, showing the record's card, time and state. The list is
 * held by reference; callers notify after changing it.
 */
public class AppraisalRecordAdapter extends RecyclerView.Adapter<AppraisalRecordAdapter.ViewHolder> {

    public Context context;
    public List<Map<String, Object>> itemList;

    public AppraisalRecordAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_appraisal_record_akk_tv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appraisal_record_akk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, Object> record = itemList.get(position);
        // Only a status exactly equal to "SUCCESS" shows success; any other value, including a
        // missing key, shows the not-successful text. Missing bankCard or createDate values print
        // as "null" through string concatenation.
        holder.contentText.setText("信用卡：" + record.get("bankCard") + "\n评测时间：" + record.get("createDate")
                + "\n状态：" + ("SUCCESS".equals(record.get("status")) ? "评测成功" : "评测未成功"));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
