/*
 * Decides whether the user may use a member card feature by checking real-name, phone and photo
 * verification flags, and sends the user to the matching verification screen or dialog when a
 * check fails. Callers take the shared instance, reset it with init, set the flags with the
 * chained setters, register an OnVipCheckListener and then call checkNew with the current
 * Activity. checkNew and authNew decide from the flags and stored preferences. When photo
 * verification is required and the user is already verified, checkPhoto asks the server for the
 * review state, so the listener may be called after checkNew has returned. The caller learns the
 * outcome only through onVipCheckSuccess or onVipCheckFailed.
 */
package cn.solnedex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.solnedex.R;
import cn.solnedex.activity.auth.Auth1Activity;
import cn.solnedex.activity.auth.AuthAlipayActivity;
import cn.solnedex.activity.auth.AuthHActivity;
import cn.solnedex.activity.auth.AuthNewActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.dialog.CustomDialog2;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.account.auth.AuthStateModel;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class VipCardCheckUtil {

    /**
     * Single shared instance created on the first getInstance call; its flags, listener and
     * Activity persist between checks until they are replaced or reset.
     */
    private static VipCardCheckUtil vipCardCheckUtil;
    /**
     * Card-level phone verification flag; it only takes effect together with isTimeCheck, see
     * isCardCheck.
     */
    private String isPhoneReal;
    private String isReal;//实名认证，用于判断是否需要进行实名认证
    private String isCheckPhoto;//高级认证必须拍照
    private boolean buyCard;//是否点击购买卡片

    /**
     * Activity used to start the auth screens, build the dialogs and tag the state request;
     * checkNew sets it on each call, and the shared instance keeps referencing it afterwards.
     */
    private Activity mContext;

    /**
     * The instance is created on first call without any locking.
     */
    public static VipCardCheckUtil getInstance() {
        if (vipCardCheckUtil == null) {
            vipCardCheckUtil = new VipCardCheckUtil();
        }
        return vipCardCheckUtil;
    }

    public void setmContext(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * 检查会员所需的认证状态
     */
    public void checkNew(Activity activity) {
        setmContext(activity);
        // A phone requirement (card or customer level) or a real-name requirement goes through
        // authNew, which also falls back to the photo check. Only when neither applies is the
        // photo flag checked here, and with no flag set at all the check succeeds at once.
        if (isCustomerPhoneCheck() || StringUtil.isValid(isReal)) {
            authNew();
        } else {
            if (StringUtil.isValid(isCheckPhoto)) {
                checkPhoto();
            } else {
                if (onVipCheckListener != null) onVipCheckListener.onVipCheckSuccess();
            }
        }
    }

    public interface OnVipCheckListener {
        void onVipCheckSuccess();

        void onVipCheckFailed();
    }

    /**
     * Public field, null-checked before every call, so checks still run when no listener is
     * registered.
     */
    public OnVipCheckListener onVipCheckListener;

    /**
     * The setters return the shared static instance rather than this, so chaining assumes the
     * object came from getInstance.
     */
    public VipCardCheckUtil setOnVipCheckListener(OnVipCheckListener onVipCheckListener) {
        this.onVipCheckListener = onVipCheckListener;
        return vipCardCheckUtil;
    }

    public VipCardCheckUtil setIsPhoneReal(String isPhoneReal) {
        this.isPhoneReal = isPhoneReal;
        return vipCardCheckUtil;
    }

    public VipCardCheckUtil setIsReal(String isReal) {
        this.isReal = isReal;
        return vipCardCheckUtil;
    }

    public VipCardCheckUtil setIsCheckPhoto(String isCheckPhoto) {
        this.isCheckPhoto = isCheckPhoto;
        return vipCardCheckUtil;
    }

    public VipCardCheckUtil setBuyCard(boolean buyCard) {
        this.buyCard = buyCard;
        return vipCardCheckUtil;
    }

    /**
     * Clears the per-check flags to unset and buyCard to false, but keeps the listener and the
     * Activity, so a previous caller's listener stays registered unless setOnVipCheckListener is
     * called again.
     */
    public VipCardCheckUtil init() {
        isPhoneReal = null;
        isReal = null;
        isCheckPhoto = null;
        buyCard = false;
        return vipCardCheckUtil;
    }

    /**
     * The card-level phone check applies only when isPhoneReal is set and isTimeCheck passes.
     */
    private boolean isCardCheck() {
        boolean isCardPhoneCheck = StringUtil.isValid(isPhoneReal);
        return isCardPhoneCheck && isTimeCheck();
    }


    private boolean isCustomerPhoneCheck() {
        //客户实名认证
        boolean isCustomerCheck = StringUtil.isValid(BaseApplication.getSpUtils().getString("mustPhoneAuth"));
        // True when either the card-level rule or the stored mustPhoneAuth preference requires
        // phone verification.
        return isCardCheck() || isCustomerCheck;
    }

    /**
     * While a card is being bought, buyCard forces the check. Otherwise the code compares a fixed
     * cutoff timestamp with the createDate stored in preferences, and only a compareDate result of
     * -1 counts. A result of 0, 1 or any other value skips the card-level phone check.
     */
    private boolean isTimeCheck() {
        if (buyCard) {
            return true;
        }
        String createDate = BaseApplication.getSpUtils().getString("createDate");
        String dateStr = "2022-08-13 00:00:00";
        int i = DateUtil.compareDate(dateStr, createDate);
        return i == -1;
    }

    private void authNew() {
        // A valid phoneAuth preference means phone verification is done; a missing or invalid
        // value means it is still outstanding.
        String phoneAuth = BaseApplication.getSpUtils().getString("phoneAuth");
        // Fails if real-name is required but CommUtil.isAuth reports the user unverified, or if
        // phone verification is required and not yet done.
        if ((StringUtil.isValid(isReal) && !CommUtil.isAuth())
                ||
                (isCustomerPhoneCheck() && !StringUtil.isValid(phoneAuth))
        ) {

            // The listener hears of the failure before AuthNewActivity starts. The extras tell
            // that screen what remains: isSenior from the photo flag, isReal from the real-name
            // flag, and isPhoneReal recomputed with the same rule as the condition.
            if (onVipCheckListener != null) onVipCheckListener.onVipCheckFailed();
            Intent intent = new Intent(mContext, AuthNewActivity.class);
            intent.putExtra("isSenior", StringUtil.isValid(isCheckPhoto));
            intent.putExtra("isReal", StringUtil.isValid(isReal));
            intent.putExtra("isPhoneReal", isCustomerPhoneCheck() && !StringUtil.isValid(phoneAuth));
            mContext.startActivity(intent);

        } else {
            // All required identity checks pass, so the photo flag decides between a server check
            // and immediate success.
            if (StringUtil.isValid(isCheckPhoto)) {
                checkPhoto();
            } else {
                if (onVipCheckListener != null) onVipCheckListener.onVipCheckSuccess();
            }
        }
    }

    /**
     * 已实名则查询认证审核状态，否则提示去实名认证
     */
    private void checkPhoto() {
        if (CommUtil.isAuth()) {
            requestForAuthState();
        } else {
            if (onVipCheckListener != null) {
                onVipCheckListener.onVipCheckFailed();
            }
            showAuthDialog();
        }
    }

    private void requestForAuthState() {
        // Asynchronous GET of the verification review state, tagged with the Activity so requests
        // can be cancelled by that tag. The outcome is handled in onResult; onSuccess and onStart
        // are left empty.
        OkGo.<BaseResponse<AuthStateModel>>get(MainApi.User.real_state).tag(mContext).execute(new JsonCallBack<BaseResponse<AuthStateModel>>() {
            @Override
            public void onSuccess(Response<BaseResponse<AuthStateModel>> response) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(BaseResponse<AuthStateModel> response) {
                // State INIT shows a toast and fails. Any state other than SUCCESS shows the
                // supplement-materials dialog and fails, and SUCCESS passes. A missing data object
                // or state is handled like a non-success state.
                if (response.getData() != null && response.getData().getState() != null) {
                    if (response.getData().getState().equals("INIT")) {
                        ToastUtils.showToast(mContext, "认证审核中");
                        if (onVipCheckListener != null) onVipCheckListener.onVipCheckFailed();
                    } else if (!response.getData().getState().equals("SUCCESS")) {
                        showAuthStateTipsDialog();
                        if (onVipCheckListener != null) onVipCheckListener.onVipCheckFailed();
                    } else {
                        if (onVipCheckListener != null) onVipCheckListener.onVipCheckSuccess();
                    }
                } else {
                    if (onVipCheckListener != null) onVipCheckListener.onVipCheckFailed();
                    showAuthStateTipsDialog();
                }
            }
        });

    }

    /**
     * Shown when photo verification is needed but the user lacks real-name verification.
     * Confirming opens Auth1Activity through goSeniorAuth; cancelling only dismisses.
     */
    private void showAuthDialog(){
        new CustomDialog2.Builder(mContext)
                .setTitle("提示")
                .setMessage("该功能是会员服务，需要实名认证！")
                .setPositiveButton("确认",
                        (dialog, which) -> goSeniorAuth(dialog, which))
                .setNegativeButton("取消",
                        (dialogInterface, i) -> dialogInterface.dismiss()
                ).create().show();
    }

    /**
     * Confirming dismisses this dialog first and then opens the two-option dialog from
     * showAuthTipsDialog.
     */
    private void showAuthStateTipsDialog() {
        new CustomDialog2.Builder(mContext).setTitle("提示").setMessage("确认本人核销，请补充资料！")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        showAuthTipsDialog();
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    /**
     * The dialog and which parameters are unused; isSenior tells Auth1Activity whether the photo
     * flag is set.
     */
    private void goSeniorAuth(DialogInterface dialog, int which) {
        Intent intent = new Intent(mContext, Auth1Activity.class);
        intent.putExtra("isSenior", StringUtil.isValid(isCheckPhoto));
        mContext.startActivity(intent);
    }

    /**
     * Custom centred dialog: btn1 opens AuthAlipayActivity, btn2 opens AuthHActivity, and the
     * cancel icon just closes it.
     */
    private void showAuthTipsDialog() {
        int widthPx = mContext.getWindowManager().getDefaultDisplay().getWidth();
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_auth_tips, null);
        ImageView iv_cancel = inflate.findViewById(R.id.dialog_auth_tips_iv_cancel);
        Button btn1 = inflate.findViewById(R.id.dialog_auth_tips_btn1);
        Button btn2 = inflate.findViewById(R.id.dialog_auth_tips_btn2);
        iv_cancel.setOnClickListener(v -> dialog.dismiss());
        btn1.setOnClickListener(v -> goAlipayAuth(dialog, v));
        btn2.setOnClickListener(v -> goHAuth(dialog, v));

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The width is the display width less 100 px. For example, a 1080 px display gives 980 px,
        // leaving 50 px on each side once centred; the height wraps the layout.
        lp.width = widthPx - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Dismisses before navigating so the dialog is not left showing when the user returns.
     */
    private void goAlipayAuth(Dialog dialog, View v) {
        dialog.dismiss();
        OpenActManager.get().goActivity(mContext, AuthAlipayActivity.class);
    }

    private void goHAuth(Dialog dialog, View v) {
        dialog.dismiss();
        OpenActManager.get().goActivity(mContext, AuthHActivity.class);
    }
}
