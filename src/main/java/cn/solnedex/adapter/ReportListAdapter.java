/*
 * Feeds a ListView with report entries, each showing who reported, the report text and the time.
 * getView reuses a row view when the ListView hands one back, and keeps the looked-up text views
 * in a ViewHolder stored as that view's tag. It then fills them from the ListBean at that
 * position. The name line joins CommUtil.addUser of the real name and CommUtil.addBarToMobile of
 * the mobile number with a space.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.newApi.other.ReportListModel;
import cn.solnedex.util.CommUtil;

import java.util.List;

/**
 * 举报列表Adapter
 */

public class ReportListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Read by position in getCount, getItem and getView. It is held by reference, so changes need
     * notifyDataSetChanged to show.
     */
    public List<ReportListModel.DataBean.ListBean> list;
    public ReportListAdapter(Context context, List<ReportListModel.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to an entry when the list changes.
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched. A recycled view already carries its holder
        // as its tag, which is why setTag has to follow the lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with a null parent drops the root layout parameters from the XML. The lint
            // warnings for this and for the holder pattern are suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_report, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_report);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_report);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_report);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReportListModel.DataBean.ListBean item = list.get(position);
        String realName = item.getRealName();
        String mobile = item.getMobile();
        String reportBody = item.getReportBody();
        String reportTime = item.getReportTime();
        // For example, a name and a mobile number become one line: the CommUtil form of the name,
        // a space, then the CommUtil form of the number.
        holder.nameText.setText(CommUtil.addUser(realName) + " " + CommUtil.addBarToMobile(mobile));
        holder.contentText.setText(reportBody);
        holder.timeText.setText(reportTime);
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText, contentText, timeText;
    }
}
