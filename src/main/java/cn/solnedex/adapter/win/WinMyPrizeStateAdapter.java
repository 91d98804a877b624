/*
 * Feeds a list of DataType entries to an AdapterView, and each row shows the entry's name and an
 * image from its resource id.
 */
package cn.solnedex.adapter.win;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.DataType;

import java.util.List;

/**
 * 我的奖品状态栏适配器
 */
public class WinMyPrizeStateAdapter extends BaseAdapter {
    private List<DataType> list;
    private Context context;

    public WinMyPrizeStateAdapter(Context context, List<DataType> list) {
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
        // The row id is simply its position.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, and the SuppressLint
        // annotation keeps lint quiet about this; because the parent passed is null, the layout
        // root's own layout params are not applied.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_win_my_prize_state, null);

        ImageView iv = convertView.findViewById(R.id.item_win_record_iv);
        TextView tv = convertView.findViewById(R.id.item_win_record_tv_name);
        tv.setText(list.get(position).getName());
        // getImg is used as a drawable resource id, so it must name an existing resource.
        iv.setImageResource(list.get(position).getImg());

        return convertView;
    }
}
