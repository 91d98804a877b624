/*
 * Binds coupon rows for a goods list and lets the user receive a coupon from a row.
 * onBindViewHolder fills each row from the model: name, remaining count, a date range trimmed to
 * the date part, an optional stage count, the receive button's state, and an amount and condition
 * chosen by coupon type. Tapping the receive button builds a parameter map from the coupon type id
 * plus the stored "customerId" and "phone" values and sends it to requestForCouponGet. The
 * response code picks a toast, and only code "0" calls the optional refresh listener. Row taps go
 * to the optional item click listener, and both listeners are checked for null before use.
 */
package cn.solnedex.adapter.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.FunctionApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.http.ApiJsonCallBack;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.coupon.CouponListByGoodsModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明: 优惠券列表适配器
 */
public class CouponListByGoodsAdapter extends RecyclerView.Adapter<CouponListByGoodsAdapter.ViewHolder> {
    /**
     * Used for the gray text color lookup and for the toasts shown from the network callback.
     */
    private Context context;
    // 数据列表
    private List<CouponListByGoodsModel> itemList;

    /**
     * Both arguments are stored as given; the list is not copied, so getItemCount and every bind
     * read the caller's list directly.
     */
    public CouponListByGoodsAdapter(Context context, List<CouponListByGoodsModel> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDiscount;
        public TextView tvStageNum;
        public TextView tvTips;
        public TextView tvNum;
        public TextView tvTime;
        public ImageView ivGet;
        public RelativeLayout rlBg;
        public TextView tvReceive;

        /**
         * Views are looked up once per holder so that each rebind of a recycled row only sets
         * values.
         */
        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_coupon_tv_name);
            tvDiscount = view.findViewById(R.id.item_coupon_tv_discount);
            tvStageNum = view.findViewById(R.id.item_coupon_tv_stage_num);
            tvTips = view.findViewById(R.id.item_coupon_tv_discout_tips);
            tvNum = view.findViewById(R.id.item_coupon_tv_num);
            tvTime = view.findViewById(R.id.item_coupon_tv_time);
            ivGet = view.findViewById(R.id.item_coupon_iv_get);
            rlBg = view.findViewById(R.id.item_coupon_rl_bg);
            tvReceive = view.findViewById(R.id.item_coupon_tv_receive);
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView adds the row itself; the parent is
     * passed only so the root gets its layout params.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化待展示的子项视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_by_vip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 获取相应位置的数据
        int couponTypeId = itemList.get(position).getCouponTypeId();
        int number = itemList.get(position).getNumber();
        int receivedNumber = itemList.get(position).getReceivedNumber();
        // Remaining count is issued minus received, e.g. 100 issued and 37 received gives "剩余63张".
        int num = number - receivedNumber;
        int stageNum = itemList.get(position).getStageNum();
        String couponType = itemList.get(position).getCouponType();
        double reachAmount = itemList.get(position).getReachAmount();
        double reduceAmount = itemList.get(position).getReduceAmount();
        double cashAmount = itemList.get(position).getCashAmount();
        String get = itemList.get(position).isGet();
        String couponTypeName = itemList.get(position).getCouponTypeName();
        String startTime = itemList.get(position).getGrantDateStart();
        String endTime = itemList.get(position).getGrantDateEnd();

        String[] starts = startTime.split(" ");
        String startTimeDate = starts[0];
        String[] ends = endTime.split(" ");
        String endTimeDate = ends[0];

        // 绑定数据
        holder.tvName.setText(couponTypeName);
        holder.tvNum.setText("剩余" + num + "张");
        holder.tvTime.setText(startTimeDate.replace("-", "/") + " - " + endTimeDate.replace("-", "/"));
        // Visibility is set in both branches because holders are recycled and may still show the
        // previous row's state.
        if (stageNum == 0){
            holder.tvStageNum.setVisibility(View.GONE);
        } else {
            holder.tvStageNum.setVisibility(View.VISIBLE);
            holder.tvStageNum.setText("总共" + stageNum + "期");
        }
        // A null or "0" flag means not yet received, which gives an orange, enabled button; "1"
        // gives a gray, disabled "已领取" button.
        if (get == null || get.equals("0")){
            holder.tvReceive.setText("立即领取");
            holder.tvReceive.setTextColor(Color.parseColor("#FF6818"));
            holder.tvReceive.setBackgroundResource(R.drawable.bg_border_rec_orange);
            holder.tvReceive.setEnabled(true);
        } else if (get.equals(("1"))){
            holder.tvReceive.setText("已领取");
            holder.tvReceive.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.tvReceive.setBackgroundResource(R.drawable.bg_border_rectangle_gray);
            holder.tvReceive.setEnabled(false);
        }
        // 按优惠券类型展示金额和使用条件
        holder.tvTips.setVisibility(View.GONE);
        // Type "1" shows reduceAmount as the discount and reachAmount as the threshold, both
        // formatted through CommUtil.getCurrencyFormt.
        if (couponType.equals("1")) {
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.tvTips.setVisibility(View.VISIBLE);
            holder.tvTips.setText("满" + CommUtil.getCurrencyFormt(String.valueOf(reachAmount))+ "元可用");
        } else if (couponType.equals("2")) {
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            holder.tvTips.setText("");
        } else if (couponType.equals("3")) {
            // Type "3" uses nullable amounts. A positive amount is shown with a second "抵扣" line,
            // and the tips show either the threshold or "无门槛" when the threshold is null or not
            // positive. A null or non-positive amount shows the plain "抵扣券" label.
            Double someReduceAmount = itemList.get(position).getSomeReduceAmount();
            if (someReduceAmount != null && someReduceAmount > 0) {
                holder.tvTips.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(someReduceAmount)) + "\n抵扣");
                Double someFullConsumeAmount = itemList.get(position).getSomeFullConsumeAmount();
                if (someFullConsumeAmount != null && someFullConsumeAmount > 0){
                    holder.tvTips.setText("满" + CommUtil.getCurrencyFormt(String.valueOf(someFullConsumeAmount)) + "元可用");
                } else {
                    holder.tvTips.setText("无门槛");
                }
            } else {
                holder.tvDiscount.setText("抵扣券");
                holder.tvTips.setText("");
            }
        }

        // Each bind sets a new listener that replaces the last one, so the click sends the
        // couponTypeId captured from this bind.
        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("typeId", couponTypeId);
                // Customer id and phone are read when the button is clicked, not when the row is
                // bound.
                params.put("customerId", BaseApplication.getSpUtils().getString("customerId"));
                params.put("mobile", BaseApplication.getSpUtils().getString("phone"));
                requestForCouponGet(params);
            }
        });

        // 设置每个子项的点击监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured at bind time to the listener.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Optional; stays null until setOnItemClickListener is called, and row taps then do nothing.
     */
    private CouponListByGoodsAdapter.OnItemClickListener onItemClickListener;

    // 提供设置点击监听器的方法
    public void setOnItemClickListener(CouponListByGoodsAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // 领取优惠券
    private void requestForCouponGet(Map<String, Object> params) {
        // Builds the URL from the receive path, the provider id and the params map. The request is
        // tagged with this adapter, so OkGo can cancel it by that tag.
        OkGo.<BaseResponse<Boolean>>get(HttpUtils.getUrlParams(
                FunctionApi.Coupon.coupon_receive + "/" + Constants.PROVIDER_ID,
                params)
        )
                .tag(this)
                .execute(new ApiJsonCallBack<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        // The specific "COUPON-HAS-BEEN-GOT" code is checked first and gets a
                        // fixed message. Any other code except "0" shows the server's msg. Only
                        // "0" triggers the refresh listener, before the success toast.
                        if ("COUPON-HAS-BEEN-GOT".equals(response.body().getCode())) {
                            ToastUtils.showToast(context, "请使用完同类优惠券再领取");
                        } else if (!("0".equals(response.body().getCode()))) {
                            ToastUtils.showToast(context, response.body().getMsg());
                        } else {
                            if (onRefreshDataListener != null) {
                                onRefreshDataListener.onRefreshData();
                            }
                            ToastUtils.showToast(context, "领取成功");
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return itemList.size();
    }

    // 定义领取优惠券成功后的刷新数据列表接口
    public interface OnRefreshDataListener {
        void onRefreshData();
    }
    /**
     * Optional; when it is null, a successful receive shows the toast but does not reload the
     * list.
     */
    private CouponListByGoodsAdapter.OnRefreshDataListener onRefreshDataListener;

    // 提供设置刷新数据列表的方法
    public void setOnRefreshDataListener(CouponListByGoodsAdapter.OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }
}
