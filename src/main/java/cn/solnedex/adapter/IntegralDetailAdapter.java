/*
 * Lists point records in the item_integral layout, filling the type, time and points text views
 * from each map's source, createDate and integral. Values are shown as they arrive, with no
 * formatting. A tap passes the position the row was bound with to the listener set by
 * setOnItemClickListener.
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

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.ViewHolder> {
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
	public IntegralDetailAdapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public IntegralDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_integral, parent, false);
		return new IntegralDetailAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// createDate and source must be Strings or the cast throws ClassCastException.
		String createDate = (String) itemList.get(position).get("createDate");
		String source = (String) itemList.get(position).get("source");
		// integral must be an Integer; a missing entry throws NullPointerException on unboxing.
		int integral = (int) itemList.get(position).get("integral");
		holder.typeText.setText(source);
		holder.timeText.setText(createDate);
		// String.valueOf is needed because setText(int) treats its argument as a string resource
		// id. A value such as 50 would then throw Resources.NotFoundException instead of showing
		// "50".
		holder.integralText.setText(String.valueOf(integral));
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Reports the position captured when this row was bound.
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
		 * Hold the source, the date and the point count, in that order.
		 */
		public TextView typeText, timeText, integralText;

		public ViewHolder(View view) {
			super(view);
			typeText = (TextView) view.findViewById(R.id.item_integral_tv_type);
			timeText = (TextView) view.findViewById(R.id.item_integral_tv_time);
			integralText = (TextView) view.findViewById(R.id.item_integral_tv);
		}
	}

}
