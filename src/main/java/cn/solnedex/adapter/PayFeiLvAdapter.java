/*
 * Feeds an AdapterView with one paylist_item row per FeiLvList entry, putting that entry's gate
 * name into the row's single name TextView.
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
import cn.solnedex.eneity.FeiLvList;

import java.util.List;

public class PayFeiLvAdapter extends BaseAdapter {

	List<FeiLvList> list;
	private Context context;
	
	public PayFeiLvAdapter(Context context, List<FeiLvList> list) {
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
		// The item id is simply the position, so ids do not stay the same when the list changes.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 实例化布局
        final View view = LayoutInflater.from(context).inflate(R.layout.paylist_item, null);
        TextView name = (TextView) view.findViewById(R.id.name); 
        name.setText(list.get(position).getGateName());
        return view;
	}
}
