/*
 * Shows platform goods categories as round icons with names, bound from maps holding id, img and
 * goodsTypeName. An entry whose id is -1 shows the bundled home_more drawable instead of loading
 * img. A tap passes the adapter position the row was bound with to the listener.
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

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 首页平台商品分类.
 * 
 */
public class HomePlatformTypeAdapter extends RecyclerView.Adapter<HomePlatformTypeAdapter.ViewHolder> {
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

	/**
	 * 构造函数，获取具体的数据
	 * @param context
	 * @param itemList
	 */
	public HomePlatformTypeAdapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public HomePlatformTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_home_platform_type, parent, false);
		return new HomePlatformTypeAdapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// id must be an Integer. img and goodsTypeName are cast to String, so values of other
		// types throw ClassCastException.
		int id = (int) itemList.get(position).get("id");
		String img = (String) itemList.get(position).get("img");
		String goodsTypeName = (String) itemList.get(position).get("goodsTypeName");
		holder.text.setText(goodsTypeName);
		// -1 marks the "more" entry; its img is never loaded.
		if (id == -1) {
			holder.image.setImageResource(R.drawable.home_more);
		} else {
			// A failed load shows placeholder_gray_50. No loading placeholder is set.
			Glide.with(context).load(img)
					.error(R.drawable.placeholder_gray_50).into(holder.image);
		}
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
		public CircularImage image;
		public TextView text;

		public ViewHolder(View view) {
			super(view);
			image = (CircularImage) view.findViewById(R.id.item_home_platform_type_iv);
			text = (TextView) view.findViewById(R.id.item_home_platform_type_tv);
		}
	}

}
