/*
 * Binds a list of coupon maps to coupon cards in a RecyclerView. Each row is one Map read by key.
 * onBindViewHolder builds the validity line from the create and expiry dates. It then picks the
 * button, label image and background from the state code, and the amount text from the coupon type
 * code. The ViewHolder looks up the card's views once per inflated layout, so later rebinds only
 * set values. Row taps go to the OnItemClickListener once one has been set.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.util.CommUtil;

import java.util.List;
import java.util.Map;

/**
 * 优惠券适配器
 */

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    /**
     * Used to resolve the button text colours from resources during binding.
     */
    public Context context;
    /**
     * Held as passed, not copied. Each map must carry every key read in onBindViewHolder, with the
     * types cast there.
     */
    public List<Map<String,Object>> itemList;
    /**
     * Null until setOnItemClickListener is called; row taps are ignored while it is null.
     */
    public OnItemClickListener onItemClickListener;
    //定义接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CouponAdapter(Context context, List<Map<String,Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponAdapter.ViewHolder holder, final int position) {
        // A missing String key gives null. Any later equals or split call on such a null value,
        // like createDate, expiryDate, state or couponType, throws.
        String shopName = (String) itemList.get(position).get("shopName");
        final String shopId = (String) itemList.get(position).get("shopId");
        String couponType = (String) itemList.get(position).get("couponType");
        // These casts unbox a Double. A null value, or a number stored as Integer, throws at bind
        // time, so all four amounts must be present whichever type the coupon has.
        double reachAmount = (double) itemList.get(position).get("reachAmount");
        double reduceAmount = (double) itemList.get(position).get("reduceAmount");
        double cashAmount = (double) itemList.get(position).get("cashAmount");
        double discountRate = (double) itemList.get(position).get("discountRate");
        String createDate = (String)itemList.get(position).get("createDate");
        String expiryDate = (String) itemList.get(position).get("expiryDate");
        // Keeps the text before the first space, which is the date part of a "date time" string.
        // Without a space the whole string is kept.
        String create = createDate.split(" ")[0];
        String expiry = expiryDate.split(" ")[0];
        String state = (String)itemList.get(position).get("state");

        // Dashes become dots, so a yyyy-MM-dd date shows as yyyy.MM.dd, with the create and expiry
        // dates joined by " - ".
        holder.expiresText.setText("有效期："+create.replace("-",".")+" - "+expiry.replace("-","."));
        // State 0 is usable, 1 used and 2 expired. Each branch sets enabled, text, colour, label
        // and background because holders are recycled and would otherwise keep another coupon's
        // look. Any other state sets none of them, so the recycled look stays.
        if(state.equals("0")){
            holder.useButton.setEnabled(true);
            holder.useButton.setText("立即使用");
            holder.useButton.setTextColor(context.getResources().getColor(R.color.red_coupon));
            holder.labelImage.setVisibility(View.GONE);
            holder.bgLayout.setBackgroundResource(R.drawable.bg_coupon);
        }else if(state.equals("1")){
            holder.useButton.setEnabled(false);
            holder.useButton.setText("已使用");
            holder.useButton.setTextColor(context.getResources().getColor(R.color.gray));
            holder.labelImage.setImageResource(R.drawable.coupon_used);
            holder.labelImage.setVisibility(View.VISIBLE);
            holder.bgLayout.setBackgroundResource(R.drawable.bg_coupon_gray);
        }else if(state.equals("2")){
            holder.useButton.setEnabled(false);
            holder.useButton.setText("已过期");
            holder.useButton.setTextColor(context.getResources().getColor(R.color.gray));
            holder.labelImage.setImageResource(R.drawable.coupon_overdue);
            holder.labelImage.setVisibility(View.VISIBLE);
            holder.bgLayout.setBackgroundResource(R.drawable.bg_coupon_gray);
        }
        //优惠券类型 1满减券 2现金券 3折扣券
        if(couponType.equals("1")){
            // For type 1 the reduction and its threshold both go through CommUtil.getCurrencyFormt
            // as the double's text. For example, reduceAmount 20.0 passes "20.0" and reachAmount
            // 100.0 passes "100.0".
            holder.discountText.setText("￥"+ CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.discountTipsText.setText("满￥"+CommUtil.getCurrencyFormt(String.valueOf(reachAmount))+"可用");
            holder.typeText.setText("满减券");
        }else if(couponType.equals("2")){
            holder.discountText.setText("￥"+CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            // The tips text is cleared so a recycled card does not keep a type-1 threshold.
            holder.discountTipsText.setText("");
            holder.typeText.setText("现金券");
        }else if(couponType.equals("3")){
            // The rate is multiplied by ten and printed as a double, so 0.5 shows as "5.0折".
            holder.discountText.setText(discountRate*10+"折");
            holder.discountTipsText.setText("");
            holder.typeText.setText("折扣券");
        }

        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!shopId.equals("")){
                }
            }
        });
        // The listener gets the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // itemList must be non-null, since its size is read directly.
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout bgLayout;
        public ImageView labelImage;
        public TextView discountText;
        public TextView discountTipsText;
        public TextView typeText;
        public TextView expiresText;
        public Button useButton;
        //绑定视图文件的id
        public ViewHolder(View view) {
            super(view);
            bgLayout = (RelativeLayout) view.findViewById(R.id.item_coupon_bg);
            labelImage = (ImageView) view.findViewById(R.id.item_coupon_iv_label);
            discountText = (TextView) view.findViewById(R.id.item_coupon_tv_discout);
            discountTipsText = (TextView) view.findViewById(R.id.item_coupon_tv_discout_tips);
            typeText = (TextView) view.findViewById(R.id.item_coupon_tv_type);
            expiresText = (TextView) view.findViewById(R.id.item_coupon_tv_expires);
            useButton = (Button) view.findViewById(R.id.item_coupon_tv_use);
        }
    }
}
