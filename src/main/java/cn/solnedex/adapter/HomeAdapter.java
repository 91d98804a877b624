/*
 * Lists shops as image-and-name tiles, each bound from a map holding shopName, logo and shopId.
 * Tapping a tile passes that shop's id, as a string, to the listener set through
 * setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
	public Context context;
	public List<Map<String, Object>> itemList;

	/**
	 * Null until setOnItemClickListener is called; taps are ignored while it is null.
	 */
	public OnItemClickListener onItemClickListener;

	// 申明接口
	public interface OnItemClickListener {
		/**
		 * Despite its name, the second argument carries the tapped shop's id, not a position.
		 */
		void onItemClick(View view, String position);
	}

	// 创建构造函数，获取具体的数据
	public HomeAdapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_image_text, parent, false);
		return new HomeAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// toString() throws NullPointerException when shopName is missing; the same holds for
		// shopId below.
		String shopName = itemList.get(position).get("shopName").toString();
		holder.text.setText(shopName);
		// logo is handed to Glide as a raw Object; sy_jz is shown while it loads and again if the
		// load fails.
		Glide.with(context).load(itemList.get(position).get("logo"))
				.placeholder(R.drawable.sy_jz).error(R.drawable.sy_jz)
				.into(holder.image);
		// toString() accepts both numeric and string ids. The value is captured at bind for the
		// click listener.
		final String shopId = itemList.get(position).get("shopId").toString();
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(holder.itemView, shopId);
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
		public ImageView image;
		public TextView text;

		public ViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.item_iv);
			text = (TextView) view.findViewById(R.id.item_tv);
		}
	}

}
