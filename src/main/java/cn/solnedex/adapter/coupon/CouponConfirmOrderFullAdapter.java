/*
 * Lists coupons for a confirm-order screen in selection-only mode: every row shows the check image
 * and never the use button. A row becomes selectable only when isMerPrice is false and
 * isFullReduceId finds a type "3" coupon whose id equals fullReduceId. Every other row keeps the
 * gray background and has no click listeners. The chosen row is kept in mPosition, which
 * selectItem and the inline item click both set before telling the listener and redrawing all
 * rows. The discount text is then filled by coupon type, just as in the other list.
 */
package cn.solnedex.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.coupon.CouponPageModel;
import cn.solnedex.util.CommUtil;

import java.util.List;

public class CouponConfirmOrderFullAdapter extends RecyclerView.Adapter<CouponConfirmOrderFullAdapter.ViewHolder> {

	private Context context;
    private List<CouponPageModel> itemList;
    
    private OnItemSelectListener onItemSelectListener;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, no row is selectable, whatever its type.
     */
    private boolean isMerPrice;
    /**
     * Only a type "3" coupon with this couponTypeId can be selected. With the default of -1, none
     * match unless a coupon's id is -1.
     */
    private long fullReduceId = -1;
    

	public CouponConfirmOrderFullAdapter(Context context, List<CouponPageModel> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName;
		public TextView tvDiscount;
		public TextView tvTips;
		public TextView tvExpires;
		public TextView tvUse;
        public ImageView ivSelect;
        public LinearLayout llDiscount;
        
		public ViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.item_coupon_tv_name);
			tvDiscount = (TextView) itemView.findViewById(R.id.item_coupon_tv_discount);
			llDiscount = (LinearLayout) itemView.findViewById(R.id.item_coupon_ll_discount);
			tvTips = (TextView) itemView.findViewById(R.id.item_coupon_tv_discout_tips);
			tvExpires = (TextView) itemView.findViewById(R.id.item_coupon_tv_time);
			tvUse = (TextView) itemView.findViewById(R.id.item_coupon_tv_use);
			ivSelect = (ImageView) itemView.findViewById(R.id.item_coupon_iv_select);
		}
	}

	// 当前选中的位置
	private int mPosition = -1;

	/**
	 * 选择
	 */
    private void selectItem(int position, ViewHolder viewHolder, View view) {
        // Without a select listener, the selection and the check marks stay unchanged.
        if (onItemSelectListener != null) {
            mPosition = position;
            onItemSelectListener.onItemSelect(viewHolder.itemView, position);
            // Redraws every row, so only mPosition keeps the checked image.
            notifyDataSetChanged();
        }
    }
    
	@Override
	public int getItemCount() {
		return itemList.size();
	}
	

	public void setFullReduceId(long fullReduceId) {
		this.fullReduceId = fullReduceId;
	}

	public void setMerPrice(boolean merPrice) {
		isMerPrice = merPrice;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
	
	public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Fixed for every row, because this list is only ever used for choosing.
		holder.ivSelect.setVisibility(View.VISIBLE);
		holder.tvUse.setVisibility(View.GONE);

		if (mPosition == position) {
			holder.ivSelect.setImageResource(R.drawable.check_shi);
		} else {
			holder.ivSelect.setImageResource(R.drawable.checkbox);
		}
		
		
		//获取优惠类型（1 满减 2 抵价 3 抵扣 ）
		final String couponType = itemList.get(position).getCouponType();
		//最低消费
		final double reachAmount = itemList.get(position).getReachAmount();
		//优惠金额
		final double reduceAmount = itemList.get(position).getReduceAmount();
		final double cashAmount = itemList.get(position).getCashAmount();
		//优惠券名
		final String couponTypeName = itemList.get(position).getCouponTypeName();
		//开始日期
		final String grantDateStart = itemList.get(position).getCreateDate();
		//结束日期
		final String grantDateEnd = itemList.get(position).getExpiryDate();
		
		// Keeps the text before the first space and, in the next steps, shows the dashes as
		// slashes.
		final String grantDateStartSub = grantDateStart.split(" ")[0];
		final String grantDateEndSub = grantDateEnd.split(" ")[0];

		
		holder.tvName.setText(couponTypeName);
		holder.tvExpires.setText(grantDateStartSub.replace("-", "/") + " - " + grantDateEndSub.replace("-", "/"));
        // Resets the background and clears both listeners first, so a recycled view from a
        // selectable row can't be tapped on a row that isn't selectable.
        holder.llDiscount.setBackgroundResource(R.drawable.bg_solid_rec_grayd_3);
        holder.ivSelect.setOnClickListener(null);
        holder.itemView.setOnClickListener(null);
        
        // The merchant-price flag is checked first, so a matching type "3" coupon is still locked
        // while it is true.
        if(!isMerPrice && isFullReduceId(position)){
        	holder.llDiscount.setBackgroundResource(R.drawable.coupon_discount_bg);
       	
            holder.ivSelect.setOnClickListener((View v) -> {
                selectItem(position, holder, v);
            });
            
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemSelectListener != null) {
                        mPosition = position;
                        onItemSelectListener.onItemSelect(holder.itemView, position);
                        notifyDataSetChanged();
                    }
                }
            });
        }
		
		
		//判断优惠券类型
		if (couponType.equals("1")) {
			// Type "1" shows the amount off and its threshold, as "满¥…可用".
			holder.tvDiscount.setText(CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
			holder.tvTips.setText("满¥" + CommUtil.getCurrencyFormt(String.valueOf(reachAmount)) + "可用");
		} else if (couponType.equals("2")) {
			holder.tvDiscount.setText(CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
			holder.tvTips.setText("");

		} else if (couponType.equals("3")) {
			// Type "3" always shows the "抵扣券" label. A positive someReduceAmount only decides
			// whether a threshold tip ("满…元可用") or "无门槛" appears, and no tip appears without one.
			holder.tvDiscount.setText("抵扣券");
			Double someReduceAmount = itemList.get(position).getSomeReduceAmount();
			
			if (someReduceAmount != null && someReduceAmount > 0) {
				Double someFullConsumeAmount = itemList.get(position).getSomeFullConsumeAmount();
				if(someFullConsumeAmount != null && someFullConsumeAmount > 0){
					holder.tvTips.setText("满"+CommUtil.getCurrencyFormt(String.valueOf(someFullConsumeAmount))+"元可用");
				}else{
					holder.tvTips.setText("无门槛");
				}
			} else {
				holder.tvTips.setText("");
			}
		}

		
	}
	

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(v);
    }
    
    /**
     * 判断是否是类型3且与满减id相同的券
     */
    private Boolean isFullReduceId(int poistion){
		// Reads the coupon type and id straight from the list at the given position.
		final String couponType = itemList.get(poistion).getCouponType();
		final int couponTypeId = itemList.get(poistion).getCouponTypeId();
		// True only when both hold. For example, a type "3" coupon with id 7 matches after
		// setFullReduceId(7), but a type "1" coupon with id 7 does not.
		return couponType.equals("3") && fullReduceId == couponTypeId;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Called after mPosition is set and before every row is redrawn.
     */
    public interface OnItemSelectListener {
        public void onItemSelect(View view, int position);
    }
}
