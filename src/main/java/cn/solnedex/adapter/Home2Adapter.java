/*
 * Shows one row per category entry, where each row fills up to three child slots from a network
 * reply rather than from the list it was given. The list supplies only typeName and typeId per
 * row. Binding tags the row with its typeId, blanks the slots, then posts a type-list query using
 * that typeId as parentId. The reply is applied only while the holder's tag still matches. Each
 * filled slot gets its own click target that opens the goods list for that child, while a tap on
 * the row itself goes to the listener set by setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.commodity.GoodsList2Activity;
import cn.solnedex.http.BaseCallBack;
import cn.solnedex.http.OkHttpManager;
import cn.solnedex.model.goods.GoodsPlatformTypeListModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Home2Adapter extends RecyclerView.Adapter<Home2Adapter.ViewHolder> {
	/**
	 * Used for Glide loads, toasts and starting the goods list activity; inflation uses the
	 * parent's context instead.
	 */
	public Context context;
	/**
	 * Each map must hold a non-null "typeName" and an Integer "typeId".
	 */
	public List<Map<String, Object>> itemList;

	/**
	 * Null until setOnItemClickListener is called; row taps do nothing while it is null.
	 */
	public OnItemClickListener onItemClickListener;

	// 申明接口
	public interface OnItemClickListener {
		/**
		 * Home2Adapter passes the row's typeId as the second argument, not its adapter position.
		 */
		void onItemClick(View view, int position);
	}

	// 创建构造函数，获取具体的数据
	public Home2Adapter(Context context, List<Map<String, Object>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public Home2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// attachToRoot is false because RecyclerView adds the view itself; passing parent still
		// lets the layout's params be applied.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_home_type, parent, false);
		return new Home2Adapter.ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// toString() throws NullPointerException when the map has no "typeName" entry.
		String typeName = itemList.get(position).get("typeName").toString();
		
		// The cast unboxes an Integer, so a missing key gives NullPointerException and any other
		// boxed type gives ClassCastException.
		final int typeId = (int) itemList.get(position).get("typeId");
		// Every bind, including a rebind of a recycled holder, sends a new request. The reply
		// fills the holder passed here only if it is still bound to this typeId.
		holder.itemView.setTag(typeId);
		// Without this, a recycled holder would show the previous row's children and open their
		// goods lists until this row's reply arrives; if the request fails, the slots stay blank.
		clearSlots(holder);
		requestForPlatformTypeList2(holder, typeId);
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// typeId was captured at bind, so a row bound with typeId 12 reports 12
					// wherever it sits in the list.
					onItemClickListener.onItemClick(holder.itemView, typeId);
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

	/**
	 * Resets every field the reply can set. The desc views must be blanked here because onSuccess
	 * leaves them alone when content is empty.
	 */
	private void clearSlots(ViewHolder holder) {
		holder.pic1.setImageDrawable(null);
		holder.pic2.setImageDrawable(null);
		holder.pic3.setImageDrawable(null);
		holder.name1.setText("");
		holder.name2.setText("");
		holder.name3.setText("");
		holder.desc1.setText("");
		holder.desc2.setText("");
		holder.desc3.setText("");
		holder.layout1.setOnClickListener(null);
		holder.container1.setOnClickListener(null);
		holder.container2.setOnClickListener(null);
	}

	/**
	 * Slot 1 is pic1/name1/desc1 with layout1 as its click target, slot 2 uses container1, and
	 * slot 3 uses container2.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView pic1,pic2,pic3;
		public TextView name1, name2, name3;
		public TextView desc1, desc2, desc3;
		public LinearLayout layout1;
		public RelativeLayout container1, container2;

		public ViewHolder(View view) {
			super(view);
			pic1 = (ImageView) view.findViewById(R.id.item_home_iv_pic1);
			pic2 = (ImageView) view.findViewById(R.id.item_home_iv_pic2);
			pic3 = (ImageView) view.findViewById(R.id.item_home_iv_pic3);
			name1 = (TextView) view.findViewById(R.id.item_home_tv_name1);
			name2 = (TextView) view.findViewById(R.id.item_home_tv_name2);
			name3 = (TextView) view.findViewById(R.id.item_home_tv_name3);
			desc1 = (TextView) view.findViewById(R.id.item_home_tv_desc1);
			desc2 = (TextView) view.findViewById(R.id.item_home_tv_desc2);
			desc3 = (TextView) view.findViewById(R.id.item_home_tv_desc3);
			layout1 = (LinearLayout) view.findViewById(R.id.item_home_ll1);
			container1 = (RelativeLayout) view.findViewById(R.id.item_home_rl1);
			container2 = (RelativeLayout) view.findViewById(R.id.item_home_rl2);
		}
	}

	/**
	 * 获取平台商品分类
	 * 
	 * @param holder
	 * @param typeId
	 */
	private void requestForPlatformTypeList2(final ViewHolder holder,
			final int typeId) {
		// The body asks for entries whose parentId is this row's typeId, with isShow "1" and the
		// fixed provider id.
		Map<String, Object> map = new HashMap<>();
		map.put("parentId", typeId);
		map.put("isShow", "1");
		map.put("providerId", Constants.PROVIDER_ID);
		OkHttpManager.postJson(Constants.server_goods_platform_type_list, map,
				new BaseCallBack<GoodsPlatformTypeListModel>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(
							final GoodsPlatformTypeListModel GoodsPlatformTypeListModel) {
						// The holder may have been rebound while the request ran. For example, a
						// reply for typeId 5 that arrives after the holder was tagged 8 is
						// dropped. The tag is the boxed Integer set at bind, so equals compares
						// the values.
						if (!Integer.valueOf(typeId).equals(holder.itemView.getTag())) {
							return;
						}
						// A code of "0" means success. Any other code shows the server's message
						// as a toast and leaves the slots blank.
						if ("0".equals(GoodsPlatformTypeListModel.getCode())) {
							try {
								// Only the first three entries are used and further ones are
								// ignored. With fewer than three entries, the unused slots stay
								// empty as cleared at bind.
								for (int i = 0; i < GoodsPlatformTypeListModel
										.getData().size(); i++) {
									if(i==0){
										Glide.with(context)
												.load(GoodsPlatformTypeListModel
														.getData().get(i)
														.getImg()).into(holder.pic1);
										// Fake bold makes the paint draw the name bold without
										// needing a bold typeface.
										holder.name1.getPaint().setFakeBoldText(true);
										holder.name1
												.setText(GoodsPlatformTypeListModel
														.getData().get(i)
														.getGoodsTypeName());
										final String content = GoodsPlatformTypeListModel
												.getData().get(i).getContent();
										// When content is empty, desc1 keeps the blank text set in
										// clearSlots.
										if (!CommUtil.isEmpty(content)) {
											holder.desc1.setText(content);
										}
										// id and banner are copied into finals so the click
										// listener keeps this entry's values.
										final int id = GoodsPlatformTypeListModel
												.getData().get(i).getId();
										final String banner = GoodsPlatformTypeListModel
												.getData().get(i).getBanner1();
										holder.layout1.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												next(id, banner);
											}
										});
									}else if(i==1){
										Glide.with(context)
												.load(GoodsPlatformTypeListModel
														.getData().get(i).getImg())
												.into(holder.pic2);
										holder.name2.getPaint().setFakeBoldText(true);
										holder.name2
												.setText(GoodsPlatformTypeListModel
														.getData().get(i)
														.getGoodsTypeName());
										final String content = GoodsPlatformTypeListModel
												.getData().get(i).getContent();
										if (!CommUtil.isEmpty(content)) {
											holder.desc2.setText(content);
										}
										final int id = GoodsPlatformTypeListModel
												.getData().get(i).getId();
										final String banner = GoodsPlatformTypeListModel
												.getData().get(i).getBanner1();
										holder.container1.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												next(id, banner);
											}
										});
									}else if (i==2){
										Glide.with(context)
												.load(GoodsPlatformTypeListModel
														.getData().get(i).getImg())
												.into(holder.pic3);
										holder.name3.getPaint().setFakeBoldText(true);
										holder.name3
												.setText(GoodsPlatformTypeListModel
														.getData().get(i)
														.getGoodsTypeName());
										final String content = GoodsPlatformTypeListModel
												.getData().get(i).getContent();
										if(!CommUtil.isEmpty(content)){
											holder.desc3.setText(content);
										}
										final int id = GoodsPlatformTypeListModel
												.getData().get(i).getId();
										final String banner = GoodsPlatformTypeListModel
												.getData().get(i).getBanner1();
										holder.container2.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View arg0) {
												next(id, banner);
											}
										});
									}
								}
							} catch (Exception e) {
								// Any exception while filling, such as a null data list, is
								// printed and swallowed; slots filled before it keep their
								// content.
								e.printStackTrace();
							}
						} else {
							ToastUtils.showToast(context,
									GoodsPlatformTypeListModel.getMessage());
						}
					}

					// Error and failure are ignored, so the row keeps its blank slots and no
					// message is shown.
					@Override
					public void onError(int exceptionCode) {

					}

					@Override
					public void onFailure(Call call, IOException e) {

					}

					@Override
					public void onFinish() {

					}
				});

	}
	
	/**
	 * Opens GoodsList2Activity for a child category, passing its id as "typeId" and its banner
	 * image as "banner1".
	 */
	private void next(int id, String banner) {
		Intent intent = new Intent(context, GoodsList2Activity.class);
		intent.putExtra("typeId", id);
		intent.putExtra("banner1", banner);
		context.startActivity(intent);
	}

}
