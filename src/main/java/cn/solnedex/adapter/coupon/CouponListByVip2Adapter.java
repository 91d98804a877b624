/*
 * Binds coupon rows for a VIP list and puts an identity check in front of receiving a coupon. Rows
 * are filled like the goods list rows, without a date range, from the item_coupon_by_vip2 layout.
 * On a receive tap, the isReal and isCheckPhoto flags, set through their setters, choose between
 * receiving at once and going through checkAuthAndReceive. That method reads the stored
 * "realState": empty or "F" opens a dialog leading to Auth1Activity, and "S" receives at once
 * unless photo checking is on. In that case the server's state is fetched, and only "SUCCESS"
 * leads to receiving. Dialogs, startActivity and getWindowManager all use the Activity passed in,
 * and receiving ends in the same request and response handling as the goods list.
 */
package cn.solnedex.adapter.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.auth.Auth1Activity;
import cn.solnedex.activity.auth.AuthAlipayActivity;
import cn.solnedex.activity.auth.AuthHActivity;
import cn.solnedex.api.FunctionApi;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.dialog.CustomDialog2;
import cn.solnedex.http.ApiJsonCallBack;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.account.auth.AuthStateModel;
import cn.solnedex.model.coupon.CouponListByVipModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.OpenActManager;
import cn.solnedex.util.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明: 优惠券列表VIP2适配器
 */
public class CouponListByVip2Adapter extends RecyclerView.Adapter<CouponListByVip2Adapter.ViewHolder> {
    /**
     * An Activity rather than a plain Context, because showAuthTipsDialog reads its WindowManager
     * and the dialogs and auth screens are started from it.
     */
    private Activity context;
    // 是否需要实名，Y 为需要
    private String isReal;
    // 是否需要审核，Y 为需要
    private String isCheckPhoto;

    // 数据列表
    private List<CouponListByVipModel> itemList;

    /**
     * Both flags start null, which means no check, until setIsReal or setIsCheckPhoto is called.
     */
    public CouponListByVip2Adapter(Activity context, List<CouponListByVipModel> itemList){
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
        public ImageView ivGet;
        public RelativeLayout rlBg;
        public TextView tvReceive;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_coupon_tv_name);
            tvDiscount = view.findViewById(R.id.item_coupon_tv_discount);
            tvStageNum = view.findViewById(R.id.item_coupon_tv_stage_num);
            tvTips = view.findViewById(R.id.item_coupon_tv_discout_tips);
            tvNum = view.findViewById(R.id.item_coupon_tv_num);
            ivGet = view.findViewById(R.id.item_coupon_iv_get);
            rlBg = view.findViewById(R.id.item_coupon_rl_bg);
            tvReceive = view.findViewById(R.id.item_coupon_tv_receive);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化待展示的子项视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_by_vip2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int number = itemList.get(position).getNumber();
        int receivedNumber = itemList.get(position).getReceivedNumber();
        // Remaining count is issued minus received, e.g. 50 issued and 12 received shows "剩余38张".
        int num = number - receivedNumber;
        int stageNum = itemList.get(position).getStageNum();
        String couponType = itemList.get(position).getCouponType();
        double reachAmount = itemList.get(position).getReachAmount();
        double reduceAmount = itemList.get(position).getReduceAmount();
        double cashAmount = itemList.get(position).getCashAmount();
        String get = itemList.get(position).isGet();
        String couponTypeName = itemList.get(position).getCouponTypeName();

        // 绑定数据
        holder.tvName.setText(couponTypeName);
        holder.tvNum.setText("剩余" + num + "张");
        // Stage count is hidden at 0 and shown as "总共N期" otherwise; both branches set visibility
        // because holders are recycled.
        if (stageNum == 0){
            holder.tvStageNum.setVisibility(View.GONE);
        } else {
            holder.tvStageNum.setVisibility(View.VISIBLE);
            holder.tvStageNum.setText("总共" + stageNum + "期");
        }
        // Null or "0" means not yet received, which gives an orange, enabled button; "1" gives a
        // gray, disabled one.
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
        if (couponType.equals("1")) {
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.tvTips.setVisibility(View.VISIBLE);
            holder.tvTips.setText("满" + CommUtil.getCurrencyFormt(String.valueOf(reachAmount))+ "元可用");
        } else if (couponType.equals("2")) {
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            holder.tvTips.setText("");
        } else if (couponType.equals("3")) {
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

        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so the
                // coupon is taken from the current list. NO_POSITION, seen while the row is being
                // removed or laid out, ends the tap.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Either flag being exactly "Y" routes the tap through checkAuthAndReceive, which
                // itself asks isCheckPhoto() whether the server must also be queried.
                if (!TextUtils.isEmpty(isReal) && isReal.equals("Y")){
                    checkAuthAndReceive(currentPosition);
                } else if (!TextUtils.isEmpty(isCheckPhoto) && isCheckPhoto.equals("Y")) {
                    checkAuthAndReceive(currentPosition);
                } else {
                    receive(currentPosition);
                }
            }
        });

        // 设置每个子项的点击监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Unlike the receive button, this passes the position captured when the row
                    // was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private CouponListByVip2Adapter.OnItemClickListener onItemClickListener;

    // 提供设置点击监听器的方法
    public void setOnItemClickListener(CouponListByVip2Adapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * An empty list returns at once. An exception from the lookup or the request set-up, such as
     * an index that is no longer in the list, is printed and the tap has no further effect.
     */
    private void receive(Integer position){
        try {
            if (itemList.isEmpty()){
                return;
            }
            receiveByTypeId(itemList.get(position).getCouponTypeId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Customer id and phone are read from stored values at call time, so they reflect the latest
     * login data.
     */
    private void receiveByTypeId(int couponTypeId){
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", couponTypeId);
        params.put("customerId", BaseApplication.getSpUtils().getString("customerId"));
        params.put("mobile", BaseApplication.getSpUtils().getString("phone"));
        requestForCouponGet(params);
    }

    // 领取优惠券
    private void requestForCouponGet(Map<String, Object> params) {
        // Builds the URL from the receive path, the provider id and the params map. The request is
        // tagged with this adapter.
        OkGo.<BaseResponse<Boolean>>get(HttpUtils.getUrlParams(
                FunctionApi.Coupon.coupon_receive + "/" + Constants.PROVIDER_ID,
                params)
        )
                .tag(this)
                .execute(new ApiJsonCallBack<BaseResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        // The "COUPON-HAS-BEEN-GOT" code is checked first, and any other non-"0"
                        // code shows the server's msg. Only "0" refreshes the list and then toasts
                        // success.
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

    /**
     * "realState" picks the path: empty or "F" opens the real-name dialog, and "S" either queries
     * the server (when isCheckPhoto is "Y") or receives at once. Any other stored value only shows
     * an in-review toast. For example, "S" with isReal "Y" and isCheckPhoto null receives without
     * a server query.
     */
    private void checkAuthAndReceive(Integer position) {
        String realState = BaseApplication.getSpUtils().getString("realState");
        if (TextUtils.isEmpty(realState) || realState.equals("F")){
            showAuthDialog();
        } else if (realState.equals("S")) {
            if (isCheckPhoto()){
                requestForAuthState(position);
            } else {
                receive(position);
            }
        } else {
            ToastUtils.showToast(context, "你的实名正在审核中");
        }
    }

    // 请求查询认证状态
    private void requestForAuthState(Integer position) {
        // The type id is read before the request starts, so the callback receives the coupon that
        // was tapped even if the list changes while the request runs.
        final int couponTypeId = itemList.get(position).getCouponTypeId();
        // Tagged with the Activity rather than the adapter, unlike the receive request.
        OkGo.<BaseResponse<AuthStateModel>>get(MainApi.User.real_state)
                .tag(context)
                .execute(new JsonCallBack<BaseResponse<AuthStateModel>>() {
                    @Override
                    public void onResult(BaseResponse<AuthStateModel> response) {
                        // A null body or null state is handled like a failed state and opens the
                        // tips dialog. "INIT" only toasts, and only "SUCCESS" receives the coupon.
                        if (response.getData() != null && response.getData().getState() != null) {
                            if (response.getData().getState().equals("INIT")) {
                                ToastUtils.showToast(context, "认证审核中");
                            } else if (!response.getData().getState().equals("SUCCESS")) {
                                showAuthStateTipsDialog();
                            } else {
                                receiveByTypeId(couponTypeId);
                            }
                        } else{
                            showAuthStateTipsDialog();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    // The state check is done in onResult; this override does nothing.
                    @Override
                    public void onSuccess(Response<BaseResponse<AuthStateModel>> response) {
                    }
                });
    }

    /**
     * True only when the flag is exactly "Y"; null, empty or any other value gives false.
     */
    private boolean isCheckPhoto(){
        if (TextUtils.isEmpty(isCheckPhoto) || !(isCheckPhoto.equals("Y"))){
            return false;
        } else {
            return true;
        }
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // 定义领取优惠券成功后的刷新数据列表接口
    public interface OnRefreshDataListener {
        void onRefreshData();
    }
    private CouponListByVip2Adapter.OnRefreshDataListener onRefreshDataListener;

    // 提供设置刷新数据列表的方法
    public void setOnRefreshDataListener(CouponListByVip2Adapter.OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    // 显示认证弹框
    private void showAuthDialog() {
        // Confirm opens the real-name screen, and cancel only closes the dialog.
        new CustomDialog2.Builder(context)
                .setTitle("提示")
                .setMessage("该功能是会员服务，请实名认证后再享受服务！")
                .setPositiveButton("确认", (dialog, which) -> startAuth1Activity(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    private void startAuth1Activity(DialogInterface dialog, int _which){
        dialog.dismiss();
        Intent intent = new Intent(context, Auth1Activity.class);
        // Passes whether photo checking is on at the moment of the tap.
        intent.putExtra("isSenior", isCheckPhoto());
        context.startActivity(intent);
    }

    // 显示需补充认证资料的提示
    private void showAuthStateTipsDialog(){
        // Shown when the server state is missing or not "SUCCESS"; confirm leads on to
        // showAuthTipsDialog.
        new CustomDialog2.Builder(context)
                .setTitle("提示")
                .setMessage("确认本人核销，请补充资料！")
                .setPositiveButton("确认", (dialog, which) -> dismissAndShowAuthTips(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * The first dialog is dismissed before the second one is shown, so the two never stack.
     */
    private void dismissAndShowAuthTips(DialogInterface dialog, int _which){
        dialog.dismiss();
        showAuthTipsDialog();
    }

    private void showAuthTipsDialog() {
        // Width in pixels of the default display, used to size the dialog below.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        final Dialog authTipsDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_auth_tips, null);
        ImageView iv_cancel = inflate.findViewById(R.id.dialog_auth_tips_iv_cancel);
        Button btn1 = inflate.findViewById(R.id.dialog_auth_tips_btn1);
        Button btn2 = inflate.findViewById(R.id.dialog_auth_tips_btn2);
        // 点击按钮事件
        iv_cancel.setOnClickListener(v -> authTipsDialog.dismiss());
        // Each button dismisses this dialog before opening its auth screen through OpenActManager.
        btn1.setOnClickListener(v -> startAuthAlipayActivity(authTipsDialog, v));
        btn2.setOnClickListener(v -> startAuthHActivity(authTipsDialog, v));
        // The content view is set before the window's attributes are changed and before show.
        authTipsDialog.setContentView(inflate);
        Window dialogWindow = authTipsDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 100 pixels narrower than the display, e.g. 1080 gives 980. It is centered
        // with no x or y offset, and its height wraps its content.
        lp.width = width - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        authTipsDialog.show();
    }

    // 开始 支付宝认证
    private void startAuthAlipayActivity(Dialog authTipsDialog, View v){
        // The dialog is dismissed before navigating so it does not remain over the Activity.
        authTipsDialog.dismiss();
        OpenActManager.get().goActivity(context, AuthAlipayActivity.class);
    }

    // 跳转 AuthHActivity 认证
    private void startAuthHActivity(Dialog authTipsDialog, View v){
        // The dialog is dismissed before navigating so it does not remain over the Activity.
        authTipsDialog.dismiss();
        OpenActManager.get().goActivity(context, AuthHActivity.class);
    }

    /**
     * Read on every receive tap, so it can be set at any time after construction; only "Y" turns
     * the check on.
     */
    public void setIsReal(String isReal) {
        this.isReal = isReal;
    }

    /**
     * Also read by isCheckPhoto() and by the isSenior extra; only "Y" counts as enabled.
     */
    public void setIsCheckPhoto(String isCheckPhoto) {
        this.isCheckPhoto = isCheckPhoto;
    }
}
