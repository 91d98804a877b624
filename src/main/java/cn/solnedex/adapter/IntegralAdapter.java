/*
 * Lists shops in the item_integral layout, putting each shop's name into the type text view. The
 * time and points views are not set here, so they show whatever the layout defines. A tap passes
 * the position the row was bound with to the listener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
	public Context context;
	public List<Map<String, Object>> itemList;

	/**
	 * Null until setOnItemClickListener is called; taps are ignored while it is null.
	 */
	public OnItemClickListener onItemClickListener;

	// 申明接口
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	// 创建构造函数，获取具体的数据
	public IntegralAdapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public IntegralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The same layout as IntegralDetailAdapter, but this adapter fills only one of its three
		// text views.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_integral, parent, false);
		return new IntegralAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		String shopId = (String) itemList.get(position).get("shopId");
		// shopName must be a String or the cast throws; a null value leaves the text view empty.
		String shopName = (String) itemList.get(position).get("shopName");
		holder.typeText.setText(shopName);
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// position is captured at bind, so the listener gets the index the row had
					// when it was last bound.
					onItemClickListener.onItemClick(holder.itemView, position);
				}

			}
		});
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
		/**
		 * The only view the holder keeps a reference to.
		 */
		public TextView typeText;

		public ViewHolder(View view) {
			super(view);
			typeText = (TextView) view.findViewById(R.id.item_integral_tv_type);
			TextView timeText = (TextView) view.findViewById(R.id.item_integral_tv_time);
			TextView integralText = (TextView) view.findViewById(R.id.item_integral_tv);
		}
	}

}
