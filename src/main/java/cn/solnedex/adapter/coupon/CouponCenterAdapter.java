/*
 * Shows the coupon-center list of CouponListProviderModel.Data rows, each with a claim button. A
 * bind fills in the date range, the name, the claimed or unclaimed button style and the discount
 * text by coupon type. Pressing claim builds typeId, customerId and mobile from the row and the
 * saved preferences, then sends them as query parameters in a GET to coupon_receive followed by
 * the provider id. The response code chooses a toast, and on success the refresh listener runs so
 * the host can reload the list. Tapping a row only forwards its position to OnItemClickListener.
 */
package cn.solnedex.adapter.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.FunctionApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.http.ApiJsonCallBack;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.coupon.CouponListProviderModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponCenterAdapter  extends RecyclerView.Adapter<CouponCenterAdapter.ViewHolder>{

    /**
     * Used for toasts and to read colour resources while binding.
     */
    private Context context;
    /**
     * Held by reference. Positions from the bind and the click handlers index into it directly.
     */
    private List<CouponListProviderModel.Data> itemList;

    private OnItemClickListener onItemClickListener;
    private OnRefreshDataListener onRefreshDataListener;


    public CouponCenterAdapter(Context context, List<CouponListProviderModel.Data> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDiscout;
        public TextView tvTips;
        public TextView tvExpires;
        public TextView tvUse;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_coupon_tv_name);
            tvDiscout = itemView.findViewById(R.id.item_coupon_tv_discount);
            tvTips = itemView.findViewById(R.id.item_coupon_tv_discout_tips);
            tvExpires = itemView.findViewById(R.id.item_coupon_tv_time);
            tvUse = itemView.findViewById(R.id.item_coupon_tv_use);
        }
    }


    /**
     * The body map is turned into a query string on the URL by HttpUtils.getUrlParams rather than
     * sent as a request body. The request is tagged with the adapter itself.
     */
    private void requestForCouponGet(Map<String, Object> body){
       OkGo.<BaseResponse<Boolean>>get(HttpUtils.getUrlParams(FunctionApi.Coupon.coupon_receive + "/" + Constants.PROVIDER_ID, body))
       .tag(this)
       .execute(new ApiJsonCallBack<BaseResponse<Boolean>>() {
           @Override
           public void onStart() {

           }

           @Override
           public void onSuccess(Response<BaseResponse<Boolean>> response) {
                // The codes are checked in order. "COUPON-HAS-BEEN-GOT" asks the user to use up a
                // coupon of the same kind first. "0" is success, which triggers a refresh before
                // the toast. Any other code shows the server's own message.
                if("COUPON-HAS-BEEN-GOT".equals(response.body().getCode())){
                    ToastUtils.showToast(context, "请使用完同类优惠券再领取");
                }else if("0".equals(response.body().getCode())){
                    if(onRefreshDataListener != null) onRefreshDataListener.onRefreshData();
                    ToastUtils.showToast(context, "领取成功");
                }else {
                    ToastUtils.showToast(context, response.body().getMsg());
                }
           }
       });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //获取优惠类型（1 满减 2 抵价 3 抵扣 ）
        final int couponTypeId = itemList.get(position).getCouponTypeId();
        final String couponType = itemList.get(position).getCouponType();
        //最低消费
        final double reachAmount = itemList.get(position).getReachAmount();
        //优惠金额
        final double reduceAmount = itemList.get(position).getReduceAmount();
        final double cashAmount = itemList.get(position).getCashAmount();

        // The value "1" means the coupon is already claimed. Any other value shows the claim
        // button.
        final String isGet = itemList.get(position).isGet();
        //优惠券名
        final String couponTypeName = itemList.get(position).getCouponTypeName();
        //发放日期-开始
        final String grantDateStart = itemList.get(position).getGrantDateStart();
        //结束日期
        final String grantDateEnd = itemList.get(position).getGrantDateEnd();

        // Guards the date splitting, so a missing or malformed date only logs a stack trace and
        // leaves the expiry text as it was instead of failing the bind.
        try {
            String grantDateStartSub = grantDateStart.split(" ")[0];
            String grantDateEndSub = grantDateEnd.split(" ")[0];

            holder.tvExpires.setText(grantDateStartSub.replace("-", "/") + " - " + grantDateEndSub.replace("-", "/"));
        }catch (Exception e){
            e.printStackTrace();
        }



        holder.tvName.setText(couponTypeName);
        // Both branches set the enabled state, text and style, because a recycled view may carry
        // the other state.
        if(isGet.equals("1")){
            //已领取
            holder.tvUse.setEnabled(false);
            holder.tvUse.setText("已领取");
            holder.tvUse.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.tvUse.setBackgroundResource(R.drawable.bg_border_rectangle_gray);
        }else{
            holder.tvUse.setEnabled(true);
            holder.tvUse.setText("立即领取");
            holder.tvUse.setTextColor(Color.parseColor("#FF6818"));
            holder.tvUse.setBackgroundResource(R.drawable.bg_border_rec_orange);
        }


        //判断优惠券类型
        if (couponType.equals("1")) {
            // Type "1" shows the amount off and its threshold, as "满¥…可用".
            holder.tvDiscout.setText(CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.tvTips.setText("满¥" + CommUtil.getCurrencyFormt(String.valueOf(reachAmount)) + "可用");

        } else if (couponType.equals("2")) {
            holder.tvDiscout.setText(CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            holder.tvTips.setText("");

        } else if (couponType.equals("3")) {
            // Type "3" shows no amount and no tip in the coupon center.
            holder.tvDiscout.setText("");
            holder.tvTips.setText("");
        }



        // The customer id and phone are read from preferences at the moment of the click, so the
        // values saved at that time are sent.
        holder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object>  params = new HashMap<>();

                params.put("typeId", couponTypeId);
                params.put("customerId", BaseApplication.getSpUtils().getString("customerId"));
                params.put("mobile", BaseApplication.getSpUtils().getString("phone"));

                requestForCouponGet(params);
            }
        });

        // Passes the position captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(v);
    }


    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Called only after a successful claim (code "0"), so the host can reload the data and show
     * the row as claimed.
     */
    public interface OnRefreshDataListener{
        void onRefreshData();
    }
}
