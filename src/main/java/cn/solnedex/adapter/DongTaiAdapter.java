/*
 * Fills a ListView-style list of posts, each with a view count, text, a time label and an optional
 * image grid. Views are reused through a ViewHolder kept in the row's tag. The time label shows
 * only the time for posts created today, and only the date otherwise. Image URLs arrive as one
 * string joined by "##". That string is split into a list, and each bind hands the list to a new
 * DongTaiGridViewAdapter for the row's grid.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.entity.other.DynamicInfoEntity;
import cn.solnedex.util.CommUtil;
import cn.solnedex.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态列表适配器
 *
 */

public class DongTaiAdapter extends BaseAdapter {

    private Context context;
    private List<DynamicInfoEntity> list;
    /**
     * Reassigned on every bind that has images, so it holds the list of the row bound most
     * recently, not any particular row.
     */
    public ArrayList<String> images;


    public DongTaiAdapter(Context context, List<DynamicInfoEntity> list) {
        this.context = context;
        this.list = list;

        init();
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
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root layout's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dongtai, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.count.setText(list.get(position).getPageViews() + "");
        holder.dtContent.setText(list.get(position).getContents());
        // createDate must have a space between date and time, or indexing [1] throws.
        String dateStr = list.get(position).getCreateDate().split(" ")[0];
        String timeStr = list.get(position).getCreateDate().split(" ")[1];
        // 当天只显示时间，否则显示日期
        if (CommUtil.addBarToDateString(CommUtil.getDate()).equals(dateStr)) {
            // A fractional seconds part is dropped, so "10:05:30.0" becomes "10:05:30".
            if (timeStr.contains(".")) {
                timeStr = timeStr.split("[.]")[0];
                holder.dtTime.setText(timeStr);
            } else {
                holder.dtTime.setText(timeStr);
            }
        } else {
            holder.dtTime.setText(dateStr);
        }
        String imagesStr = list.get(position).getImageList();
        // Only a string containing the separator produces a grid. A null string, or one without
        // "##", clears the grid adapter.
        if (imagesStr != null && imagesStr.contains("##")) {
            images = new ArrayList<>(Arrays.asList(imagesStr.split("##")));
            // A reused row gets a new grid adapter each time, which replaces the previous row's
            // images.
            DongTaiGridViewAdapter dtgridviewadapter = new DongTaiGridViewAdapter(context, images);
            holder.gvDt.setAdapter(dtgridviewadapter);
        } else {
            holder.gvDt.setAdapter(null);
        }
        return convertView;
    }

    public static class ViewHolder {

        public MyGridView gvDt;
        public TextView dtContent, count, dtTime, dtTitle;
        public ImageView dtTouxiang;

        public ViewHolder(View convertView) {
            gvDt = (MyGridView) convertView.findViewById(R.id.gv_dt);
            dtContent = (TextView) convertView.findViewById(R.id.dt_content);
            count = (TextView) convertView.findViewById(R.id.count);
            dtTime = (TextView) convertView.findViewById(R.id.dt_time);
            dtTitle = (TextView) convertView.findViewById(R.id.dt_title);
            dtTouxiang = (ImageView) convertView.findViewById(R.id.dt_touxiang);
        }

    }

    /**
     * 透明度动画
     */
    public void init() {
        AlphaAnimation in = new AlphaAnimation(0, 1);
        AlphaAnimation out = new AlphaAnimation(1, 0);
        in.setDuration(300);
        out.setDuration(300);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
    }

}
