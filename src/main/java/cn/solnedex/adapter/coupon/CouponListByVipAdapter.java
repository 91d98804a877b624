/*
 * Shows VIP coupons as cards with name, remaining count, date range, instalment count, discount
 * text and claim state, and lets the user claim one. A tap on the claim button picks a path from
 * isReal and isCheckPhoto: claim at once, or first check the real-name state stored in shared
 * preferences, and, when isCheckPhoto is "Y", also ask the server for the higher auth state. Every
 * path that reaches a claim ends in requestForCouponGet, whose success calls the refresh listener
 * so the host can reload the list. Failed checks open dialogs that lead to the auth activities.
 * Both flags are read when the button is tapped, so their setters must run before the user taps.
 */
package cn.solnedex.adapter.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取优惠券-VIP优惠券适配器
 */
public class CouponListByVipAdapter extends RecyclerView.Adapter<CouponListByVipAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show after a notify call;
     * getItemCount reads its size directly, so a null list throws there.
     */
    private List<CouponListByVipModel> itemList;
    /**
     * An Activity rather than a plain Context, because showAuthTipsDialog calls getWindowManager
     * on it and the dialogs and startActivity calls run from it.
     */
    private Activity context;
    private OnItemClickListener onItemClickListener;
    private OnRefreshDataListener onRefreshDataListener;
    /**
     * "Y" adds the server auth-state query after a passed real-name check. When isReal is not "Y",
     * it also decides on its own whether a claim goes through checkAuthAndReceive. It is sent to
     * Auth1Activity as the "isSenior" extra.
     */
    private String isCheckPhoto;
    /**
     * "Y" sends every receive through the real-name check in checkAuthAndReceive. Any other
     * value, including null, defers to isCheckPhoto.
     */
    private String isReal;

    public CouponListByVipAdapter(Activity context, List<CouponListByVipModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 是否实名认证 Y,N
     */
    public void setIsCheckPhoto(String isCheckPhoto) {
        this.isCheckPhoto = isCheckPhoto;
    }


    /**
     * 是否实名配置 Y,N
     */
    public void setIsReal(String isReal) {
        this.isReal = isReal;
    }

    // 提供set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int typeId = itemList.get(position).getCouponTypeId();
        // Remaining count is total issued minus already received, e.g. number 100 and
        // receivedNumber 30 shows "剩余70张"; the difference is shown as computed.
        int number = itemList.get(position).getNumber()-itemList.get(position).getReceivedNumber();
        int stageNum = itemList.get(position).getStageNum();
        int couponNum = itemList.get(position).getNumber();
        int haveStageNum = itemList.get(position).getHaveStageNum();
        String couponType = itemList.get(position).getCouponType();
        double reachAmount = itemList.get(position).getReachAmount();
        double reduceAmount = itemList.get(position).getReduceAmount();
        double cashAmount = itemList.get(position).getCashAmount();
        String isGet = itemList.get(position).isGet();
        String couponTypeName = itemList.get(position).getCouponTypeName();
        String grantDateStart = itemList.get(position).getGrantDateStart();
        String grantDateEnd = itemList.get(position).getGrantDateEnd();
        // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value keeps its
        // date part, which is then shown with '/' instead of '-'. A null grant date throws here.
        String startDate = grantDateStart.split(" ")[0];
        String endDate = grantDateEnd.split(" ")[0];

        holder.tvName.setText(couponTypeName);
        holder.tvNum.setText("剩余" + number + "张");
        holder.tvTime.setText(startDate.replace("-", "/") + " - " + endDate.replace("-", "/"));

        // Only zero hides the instalment label; any other value, including a negative one, is
        // shown as "总共N期".
        if (stageNum == 0) {
            holder.tvStageNum.setVisibility(View.GONE);
        }else {
            holder.tvStageNum.setVisibility(View.VISIBLE);
            holder.tvStageNum.setText("总共"+stageNum+"期");
        }

        // 设置是否领取
        if (isGet == null || isGet.equals("0")) {
            holder.tvReceive.setText("立即领取");
            holder.tvReceive.setTextColor(Color.parseColor("#FF6818"));
            holder.tvReceive.setBackgroundResource(R.drawable.bg_border_rec_orange);
            holder.tvReceive.setEnabled(true);
        } else if (isGet.equals("1")) {
            holder.tvReceive.setText("已领取");
            holder.tvReceive.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.tvReceive.setBackgroundResource(R.drawable.bg_border_rectangle_gray);
            holder.tvReceive.setEnabled(false);
        }

        // Tips are hidden first so that only type "1", and type "3" with a positive amount, show
        // them; without this a reused holder would keep an earlier visibility. A null couponType
        // throws at equals.
        holder.tvTips.setVisibility(View.GONE);
        // 1:满减券 2:代金券 3:抵扣券
        if (couponType.equals("1")) {
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.tvTips.setVisibility(View.VISIBLE);
            holder.tvTips.setText("满" + CommUtil.getCurrencyFormt(String.valueOf(reachAmount)) + "元可用");
        }else if (couponType.equals("2")) {
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            holder.tvTips.setText("");
        }else if (couponType.equals("3")) {

            // These amounts are boxed, so null means the field is absent; null or a value of zero
            // or less falls back to the plain "抵扣券" label with empty tips.
            Double someReduceAmount = itemList.get(position).getSomeReduceAmount();
            if(someReduceAmount != null && someReduceAmount > 0){
                holder.tvTips.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(someReduceAmount))+"\n抵扣");

                Double someFullConsumeAmount = itemList.get(position).getSomeFullConsumeAmount();
                // A positive threshold gives "满X元可用"; null or zero or less means the coupon has no
                // minimum and shows "无门槛".
                if(someFullConsumeAmount != null && someFullConsumeAmount > 0){
                    holder.tvTips.setText("满" + CommUtil.getCurrencyFormt(String.valueOf(someFullConsumeAmount)) + "元可用");
                }else{
                    holder.tvTips.setText("无门槛");
                }
            }else{
                holder.tvDiscount.setText("抵扣券");
                holder.tvTips.setText("");
            }
        }

        // 领取
        holder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isReal "Y" always forces the real-name check. Otherwise isCheckPhoto "Y" forces
                // it, and anything else claims at once. The position is the one captured when this
                // row was bound.
                if (isReal != null && !TextUtils.isEmpty(isReal) && isReal.equals("Y")) {
                    checkAuthAndReceive(position);
                } else {
                    if (isCheckPhoto()) {
                        checkAuthAndReceive(position);
                    } else {
                        receive(position);
                    }
                }

            }
        });

        //条目点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, row taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets proper layout params, but not attached,
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_by_vip, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per created row, so binds can reuse the references without
     * searching the hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;//名称
        public TextView tvDiscount;//优惠券减免额度
        public TextView tvTips;//优惠券提示
        public TextView tvNum;   //剩余数量
        public TextView tvStageNum; //分期数
        public TextView tvReceive; // 领取
        public TextView tvTime; // 时间
        public ImageView ivGet; // 是否领取
        public RelativeLayout rlBg;//背景

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.item_coupon_tv_name);
            tvDiscount = (TextView) view.findViewById(R.id.item_coupon_tv_discount);
            tvStageNum = (TextView) view.findViewById(R.id.item_coupon_tv_stage_num);
            tvTips = (TextView) view.findViewById(R.id.item_coupon_tv_discout_tips);
            tvNum = (TextView) view.findViewById(R.id.item_coupon_tv_num);
            tvTime = (TextView) view.findViewById(R.id.item_coupon_tv_time);
            ivGet = (ImageView) view.findViewById(R.id.item_coupon_iv_get);
            rlBg = (RelativeLayout) view.findViewById(R.id.item_coupon_rl_bg);
            tvReceive = (TextView) view.findViewById(R.id.item_coupon_tv_receive);
        }

    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position); //传递item 的view 和 位置
    }

    // 根据实名状态决定去认证、检查高级认证或直接领取
    private void checkAuthAndReceive(Integer position) {
        // realState is read from shared preferences. Empty or "F" means not verified and opens the
        // auth prompt. "S" means verified and either queries the higher auth state (when
        // isCheckPhoto is "Y") or claims. Any other value is treated as under review.
        String isCertify = BaseApplication.getSpUtils().getString("realState");
        if (TextUtils.isEmpty(isCertify) || isCertify.equals("F")) {
            showAuthDialog();
        } else if (isCertify.equals("S")) {
            if (isCheckPhoto()) {
                requestForAuthState(position);
            } else {
                receive(position);
            }
        } else {
            ToastUtils.showToast(context, "你的实名正在审核中");
        }
    }

    /**
     * TextUtils.isEmpty handles null before equals runs, so an unset flag reads as false.
     */
    private boolean isCheckPhoto() {
        return !TextUtils.isEmpty(isCheckPhoto) && isCheckPhoto.equals("Y");
    }

    /**
     * 真实领取
     *
     * @param position
     */
    private void receive(Integer position) {
        // Turns the tapped position into the coupon type id when the claim actually runs.
        receiveType(itemList.get(position).getCouponTypeId());
    }

    private void receiveType(int typeId) {
        // These values become query parameters through HttpUtils.getUrlParams; customerId and
        // mobile come from shared preferences, not from the coupon model.
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        params.put("customerId", BaseApplication.getSpUtils().getString("customerId"));
        params.put("mobile", BaseApplication.getSpUtils().getString("phone"));
        //接口交互
        requestForCouponGet(params);
    }

    /**
     * 检查高级认证状态
     */
    private void requestForAuthState(Integer position) {
        // Only a "SUCCESS" state claims the coupon. "INIT" shows a review toast. Missing data or
        // any other state opens the tips dialog, which leads to the auth options. The coupon is
        // taken now, as the list may be reloaded before the reply.
        final int typeId = itemList.get(position).getCouponTypeId();
        // onStart and onSuccess do nothing; the decision on the returned state is made only in
        // onResult.
        OkGo.<BaseResponse<AuthStateModel>>get(MainApi.User.real_state)
                .tag(context)
                .execute(new JsonCallBack<BaseResponse<AuthStateModel>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<AuthStateModel>> response) {
                    }

                    @Override
                    public void onResult(BaseResponse<AuthStateModel> response) {
                        // A missing data object or state is handled like an unknown state and
                        // leads to the tips dialog, not to a claim.
                        if (response.getData() == null || response.getData().getState() == null) {
                            showAuthStateTipsDialog();
                        } else if (response.getData().getState().equals("INIT")) {
                            ToastUtils.showToast(context, "认证审核中");
                        } else if (response.getData().getState().equals("SUCCESS")) {
                            receiveType(typeId);
                        } else {
                            showAuthStateTipsDialog();
                        }
                    }
                });
    }


    /**
     * 领取券的请求
     */
    private void requestForCouponGet(Map<String, Object> params) {
        // The URL is the coupon_receive path plus "/" plus PROVIDER_ID, with the parameters
        // appended by HttpUtils.getUrlParams. This request is tagged with the adapter, while the
        // auth request is tagged with the activity.
        OkGo.<BaseResponse<Boolean>>get(HttpUtils.getUrlParams(FunctionApi.Coupon.coupon_receive+"/"+Constants.PROVIDER_ID, params))
                .tag(this)
                .execute(new ApiJsonCallBack<BaseResponse<Boolean>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        // Literal-first comparisons mean a null code falls through to the last
                        // branch and shows the server message. "COUPON-HAS-BEEN-GOT" asks the user
                        // to use up the same kind first. "0" is success: the host is told to
                        // refresh first, then the toast shows.
                        if ("COUPON-HAS-BEEN-GOT".equals(response.body().getCode())) {
                            ToastUtils.showToast(context,"请使用完同类优惠券再领取");
                        } else if ("0".equals(response.body().getCode())) {
                            if (onRefreshDataListener != null) {
                                onRefreshDataListener.onRefreshData();
                            }
                            ToastUtils.showToast(context, "领取成功");
                        } else {
                            ToastUtils.showToast(context, response.body().getMsg());
                        }
                    }
                });
    }

    /**
     * 显示待认证的 dialog
     */
    private void showAuthDialog() {
        // Confirm dismisses and opens Auth1Activity; cancel only dismisses.
        new CustomDialog2.Builder(context)
                .setTitle("提示")
                .setMessage("该功能是会员服务，请实名认证后再享受服务！")
                .setPositiveButton("确认", (dialog, which) -> goSeniorAuthActivity(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * 显示验证未通过的 dialog
     */
    private void showAuthStateTipsDialog() {
        // Confirm does not navigate itself: it closes this dialog and then opens the auth-method
        // dialog.
        new CustomDialog2.Builder(context)
                .setTitle("提示")
                .setMessage("确认本人核销，请补充资料！")
                .setPositiveButton("确认",
                        (dialog, which) -> dismissAndShowAuthTips(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void dismissAndShowAuthTips(DialogInterface dialog, int which) {
        dialog.dismiss();
        showAuthTipsDialog();
    }

    /**
     * 显示认证提示
     */
    private void showAuthTipsDialog() {
        // The dialog width is taken from the default display so the sheet nearly fills the screen.
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // The view is inflated without a parent, so its root layout params are dropped; the window
        // attributes set below decide the size.
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_auth_tips, null);

        ImageView ivCancel = customView.findViewById(R.id.dialog_auth_tips_iv_cancel);
        Button bt1 = customView.findViewById(R.id.dialog_auth_tips_btn1);
        Button bt2 = customView.findViewById(R.id.dialog_auth_tips_btn2);

        ivCancel.setOnClickListener(v -> dialog.dismiss());
        bt1.setOnClickListener(view -> goAlipayAuthActivity(dialog, view));
        bt2.setOnClickListener(view -> goHAuthActivity(dialog, view));

        dialog.setContentView(customView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//居中显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Screen width less 100 pixels, e.g. a 1080-pixel display gives a 980-pixel dialog,
        // centred with zero x and y offsets.
        lp.width = width - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * "isSenior" passes whether isCheckPhoto is "Y", so the auth screen knows the higher check
     * applies.
     */
    private void goSeniorAuthActivity(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(context, Auth1Activity.class);
        intent.putExtra("isSenior", isCheckPhoto());
        context.startActivity(intent);
    }

    /**
     * Reached from the second button; the dialog is dismissed before navigating so it is not still
     * showing when the user comes back.
     */
    private void goHAuthActivity(Dialog dialog, View view) {
        dialog.dismiss();
        OpenActManager.get().goActivity(context, AuthHActivity.class);
    }

    /**
     * Reached from the first button; dismisses the dialog first, as for the other auth option.
     */
    private void goAlipayAuthActivity(Dialog dialog, View view) {
        dialog.dismiss();
        OpenActManager.get().goActivity(context, AuthAlipayActivity.class);
    }

    /**
     * Called only after a claim returns code "0", before the success toast, so the host can reload
     * the list and the claimed coupon shows as taken.
     */
    public interface OnRefreshDataListener {
        void onRefreshData();
    }
}
