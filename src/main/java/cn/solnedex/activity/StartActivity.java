/*
 * Handles launches that carry a data URI. When this activity is the task root, the "id" query
 * parameter picks the target: id "1" opens WinDetailsActivity with the URI's activityId. A missing
 * URI, an empty id or any other id opens Login1Activity. The class is also the
 * CustomerLoginListener for CustomerLoginImple: getData stores the returned profile in the shared
 * BasePrivacyActivity.spUtils and opens MainActivity. showError or a code other than "0" opens the
 * login screen instead. requestRefreshToken exchanges a token and then logs in through that
 * presenter.
 */
package cn.solnedex.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.solnedex.R;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.activity.function.win.WinDetailsActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.base.BasePrivacyActivity;
import cn.solnedex.entity.user.AuthTokenEntity;
import cn.solnedex.entity.user.AuthTokenVo;
import cn.solnedex.http.ApiJsonCallBack;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.account.CustomerLoginModel;
import cn.solnedex.model.enumE.GrantType;
import cn.solnedex.presenter.account.login.CustomerLoginImple;
import cn.solnedex.presenter.account.login.CustomerLoginListener;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.OpenActManager;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class StartActivity extends BaseActivity implements CustomerLoginListener {
    /**
     * Created in initView, so requestForLogin works only after initView has run.
     */
    private CustomerLoginImple customerLoginImple;

    @Override
    public int getResourceId() {
        return R.layout.activity_splash;
    }

    /**
     * 本页面是否为任务栈的根Activity
     */
    private Boolean isFirstActivity() {
        return isTaskRoot();
    }

    private void login() {
        OpenActManager.get().goActivityKill(StartActivity.this, Login1Activity.class);
    }

    private void redirectTo() {
        // Reads the "loginToken" key of the shared store and passes it on as the refresh token.
        String refreshToken = BasePrivacyActivity.spUtils.getString("loginToken", "");
        if (!TextUtils.isEmpty(refreshToken)) {
            requestRefreshToken(refreshToken);
        } else {
            login();
        }
    }

    private void requestForLogin(Map<String, Object> map) {
        // The result comes back through getData or showError on this same listener.
        customerLoginImple.customerLogin(map);
    }

    private void requestRefreshToken(String refreshToken) {
        AuthTokenVo userInfo = new AuthTokenVo();
        userInfo.setGrant_type(GrantType.REFRESH_TOKEN.getValue());
        userInfo.setRefresh_token(refreshToken);
        OkGo.<BaseResponse<AuthTokenEntity>>post(MainApi.User.auth_token).params(HttpUtils.objectToParams(userInfo)).tag(this).execute(new ApiJsonCallBack<BaseResponse<AuthTokenEntity>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Response<BaseResponse<AuthTokenEntity>> response) {
                login();
            }

            @Override
            public void onSuccess(Response<BaseResponse<AuthTokenEntity>> response) {
                // Success is judged by the response code being the string "0".
                if (!"0".equals(response.body().getCode())) {
                    login();
                } else {
                    boolean isUpMember = BasePrivacyActivity.spUtils.getBoolean("isUpMember");
                    if (!isUpMember) {
                        login();
                        return;
                    }
                    BasePrivacyActivity.spUtils.putString("loginToken", response.body().getData().getTokenType() + " " + response.body().getData().getAccessToken());
                    // The only login parameter is source "APP".
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("source", "APP");
                    requestForLogin(map);
                }
            }
        });
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        // Same task-root check as SplashActivity; a duplicate instance closes without routing.
        if (!isFirstActivity()) {
            finish();
            return;
        }
        // This activity is passed both as the context and as the listener that receives login
        // results.
        customerLoginImple = new CustomerLoginImple(this, this);
        startActivity();
    }

    private void startActivity() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            OpenActManager.get().goActivityKill(this, Login1Activity.class);
            return;
        }
        //获取页面类型id
        String id = uri.getQueryParameter("id");
        // For example, a query of "?id=1&activityId=42" opens WinDetailsActivity with the extra
        // "activityId" set to "42".
        if (TextUtils.isEmpty(id)) {
            OpenActManager.get().goActivityKill(this, Login1Activity.class);
            return;
        }
        //开始跳转点击id为1的跳转到活动中奖页面
        if(id.equals("1")){
            //获取activityId
            String activityId = uri.getQueryParameter("activityId");
            Intent intent = new Intent(this, WinDetailsActivity.class);
            // If the URI has no activityId, the extra is null.
            intent.putExtra("activityId",activityId);
            startActivity(intent);
            finish();
            return;
        }
        OpenActManager.get().goActivityKill(this, Login1Activity.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps JPush's session tracking in step with this activity's lifecycle; onResume below is
        // the matching call.
        JPushInterface.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    public void showError(String error) {
        // Any presenter error sends the user to the login screen and closes this activity.
        Intent intent = new Intent(this, Login1Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void getData(CustomerLoginModel customerLoginModel) {
        // A code other than "0" counts as a failed login, even when the call itself succeeded.
        if (!"0".equals(customerLoginModel.getCode())) {
            Intent intent = new Intent(this, Login1Activity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Stores the same profile keys as SplashActivity, except shopId and createDate, before
        // opening MainActivity.
        BasePrivacyActivity.spUtils.putString("customerId", customerLoginModel.getData().getCustomerId());
        BasePrivacyActivity.spUtils.putString("memberId", customerLoginModel.getData().getCustomerId());
        BasePrivacyActivity.spUtils.putString("phone", customerLoginModel.getData().getMobile());
        BasePrivacyActivity.spUtils.putString("mobile", customerLoginModel.getData().getMobile());
        BasePrivacyActivity.spUtils.putString("username", customerLoginModel.getData().getUsername());
        BasePrivacyActivity.spUtils.putString("realState", customerLoginModel.getData().getRealState());
        BasePrivacyActivity.spUtils.putString("realName", customerLoginModel.getData().getRealName());
        BasePrivacyActivity.spUtils.putString("idCard", customerLoginModel.getData().getIdCard());
        BasePrivacyActivity.spUtils.putString("sex", customerLoginModel.getData().getSex());
        BasePrivacyActivity.spUtils.putString("avatar", customerLoginModel.getData().getAvatar());
        BasePrivacyActivity.spUtils.putString("isOpenShopMerchant", customerLoginModel.getData().isOpenShopMerchant());
        CrashReport.setUserId(customerLoginModel.getData().getCustomerId());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestFinish() {
    }
}
