/*
 * Shows category names as a text list with one entry highlighted in red_store and the rest in
 * o_text. isClicks holds the flag for each position. A tap rebuilds the flags with only the tapped
 * index true, redraws every row, then passes the position and the row's shopTypeId to the
 * listener. Until the first tap, index 0 is highlighted because the constructor seeds it with
 * true.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {
	public Context context;
	public List<Map<String, Object>> itemList;
	/**
	 * The flag at index i chooses the text colour of row i: true gives red_store and false gives
	 * o_text.
	 */
	public List<Boolean> isClicks;

	public OnItemClickListener onItemClickListener;
	
	// 申明接口
	public interface OnItemClickListener {
		void onItemClick(View view, int position, int shopTypeId);
	}

	// 创建构造函数，获取具体的数据
	public HomeListAdapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
		isClicks = new ArrayList<Boolean>();
		// Seeding index 0 with true highlights the first row before any tap.
		isClicks.add(true);
	}

	@Override
	public HomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_text, parent, false);
		return new HomeListAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Appends one false per item. Existing entries keep their values, so every index read
		// below exists. For example, with 3 items the first bind gives [true,false,false,false].
		for (int i = 0; i < itemList.size(); i++) {
			isClicks.add(false);
		}
		String typeName = (String) itemList.get(position).get("typeName");
		holder.text.setText(typeName);

		// shopTypeId must be stored as an Integer; otherwise the cast throws.
		final int shopTypeId = (int) itemList.get(position).get("shopTypeId");

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// this user cilcks or not
				boolean userClick = true;
				if (onItemClickListener != null) {
					// clear the previous isclicks
					isClicks.clear();
					for (int i = 0; i < itemList.size(); i++) {
						isClicks.add(false);
					}
					isClicks.set(position, userClick);
					// All rows are redrawn so the previously highlighted row returns to o_text.
					// This only happens when a listener is set; with no listener, a tap changes
					// nothing.
					notifyDataSetChanged();

					onItemClickListener
							.onItemClick(holder.itemView, position, shopTypeId);
				}

			}
		});

		//给当前该条目的itemView设置一个tag
		holder.itemView.setTag(holder.text); 
		if(isClicks.size() != 0){
			// position is the one this holder was bound with and is also used by the click
			// handler.
			if (isClicks.get(position)) {
				holder.text.setTextColor(context.getResources().getColor(
						R.color.red_store));
			} else {
				holder.text.setTextColor(context.getResources().getColor(
						R.color.o_text));
			}
		}
	}

	// 返回Item的个数
	@Override
	public int getItemCount() {
		return itemList.size();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView text;

		public ViewHolder(View view) {
			super(view);
			text = (TextView) view.findViewById(R.id.item_tv);
		}
	}

}
