/*
 * Shows title entries as round icons with captions. Each map's img is a drawable resource id
 * rather than a URL, so images are set directly with no network load. A tap passes the position
 * the row was bound with to the listener set by setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.view.CircularImage;

import java.util.List;
import java.util.Map;

/**
 * 首页标题.
 * 
 */
public class HomeTitleAdapter extends RecyclerView.Adapter<HomeTitleAdapter.ViewHolder> {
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
	public HomeTitleAdapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public HomeTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_home_title, parent, false);
		return new HomeTitleAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// img must be an Integer resource id; a missing entry throws NullPointerException on
		// unboxing.
		int mImageResource = (int) itemList.get(position).get("img");
		// A name that is not a String throws ClassCastException.
		String name = (String) itemList.get(position).get("name");
		holder.text.setText(name);
		
		try {
			// Any exception while setting the image is printed and swallowed, so the caption stays
			// bound.
			holder.image.setImageResource(mImageResource);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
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
		public CircularImage image;
		public TextView text;

		public ViewHolder(View view) {
			super(view);
			image = (CircularImage) view.findViewById(R.id.item_home_title_iv);
			text = (TextView) view.findViewById(R.id.item_home_title_tv);
		}
	}

}
