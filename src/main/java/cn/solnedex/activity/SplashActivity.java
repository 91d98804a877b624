/*
 * Runs the launch screen. initView plays the splash GIF once, clears the stored login token, and
 * starts the app-info and agreement-list requests side by side. The app-info reply either shows a
 * forced-update dialog or moves on to showPrivacyDialog. That method sends users who have not
 * finished the first launch to GuideActivity and calls next for everyone else. next fetches
 * provider info, registers with WeChat and starts the push and analytics SDKs. It then either
 * marks the first launch done and opens GuideFirstActivity, or tries a silent login with the saved
 * refresh token. State is shared through the inherited spUtils store and the static
 * Constants.IS_PENSION.
 */
package cn.solnedex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.solnedex.R;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BasePrivacyActivity;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.entity.other.VersionInfoEntity;
import cn.solnedex.entity.user.AuthTokenEntity;
import cn.solnedex.entity.user.AuthTokenVo;
import cn.solnedex.entity.user.CustomerLoginEntity;
import cn.solnedex.http.ApiJsonCallBack;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.model.agreement.AgreementListEntity;
import cn.solnedex.model.enumE.AgreementType;
import cn.solnedex.model.enumE.GrantType;
import cn.solnedex.model.info.ProviderInfoModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.FileUtils;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.MiniProgramUtils;
import cn.solnedex.util.OpenActManager;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class SplashActivity extends BasePrivacyActivity {
    /**
     * WeChat API handle, created in regToWx; it stays null until next has run.
     */
    private IWXAPI api;

    /**
     * 处理存储权限授权结果
     *
     * @param down_url   下载更新地址
     * @param aBoolean   是否具有存储权限
     */
    private void onStoragePermissionResult(String down_url, Boolean aBoolean) throws Exception {
        // RxPermissions emits true only when both storage permissions were granted. The download
        // therefore starts only with full permission; otherwise a dialog points the user to system
        // settings, naming the app from its string resource.
        if (aBoolean) {
            FileUtils.downloadFile(SplashActivity.this, down_url, true);
        } else {
            // 没有权限
            CommUtil.showPermissionsTipsDialog(SplashActivity.this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能");
        }
    }

    /**
     * 初始化所有第三方
     */
    private void initThirdSdkPrivacy() {
        // Reports privacy-policy acceptance to the Mob SDK before the JPush and JAnalytics SDKs
        // start. This method is reached only through next, after the update check has passed.
        // Debug logging for both SDKs follows CommUtil.isAppDebug.
        MobSDK.submitPolicyGrantResult(true);
        // 初始化极光
        JPushInterface.setDebugMode(CommUtil.isAppDebug());
        JPushInterface.init(this);
        JAnalyticsInterface.setDebugMode(CommUtil.isAppDebug());
        JAnalyticsInterface.init(this);
    }

    /**
     * 本页面是否为任务栈的根Activity
     */
    private Boolean isFirstActivity() {
        // isTaskRoot is false when this activity was launched on top of an existing task, for
        // example by tapping the launcher icon while the app is already open; initView then
        // finishes at once.
        return isTaskRoot();
    }

    private void login() {
        // Common fallback for each failed step of the app-info fetch and of the silent login.
        OpenActManager.get().goActivityKill(SplashActivity.this, Login1Activity.class);
    }

    private void redirectTo() {
        // An empty refresh token means there is no saved session, so the user goes straight to the
        // login screen.
        String refreshToken = spUtils.getString("refreshToken", "");
        if (!TextUtils.isEmpty(refreshToken)) {
            // Clears the access token again before the refresh. A new token is written only when
            // the refresh succeeds and the member flag is set.
            spUtils.putString("loginToken", "");
            requestRefreshToken(refreshToken);
        } else {
            login();
        }
    }

    /**
     * 向微信注册
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, MiniProgramUtils.WECHAT_APP_ID, true);

        // 将应用的appId注册到微信
        api.registerApp(MiniProgramUtils.WECHAT_APP_ID);
    }

    /**
     * 获取APP信息
     */
    private void requestAppInfo() {
        // The request is tagged with this activity. The reply decides navigation, and only the
        // agreement list runs in parallel with it.
        OkGo.<BaseResponse<VersionInfoEntity>>get(MainApi.Other.app_info).tag(this)
                .params("appId", Constants.APP_ID)
                .execute(new ApiJsonCallBack<BaseResponse<VersionInfoEntity>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Response<BaseResponse<VersionInfoEntity>> response) {
                        // A network failure skips the update check and the guide screens entirely
                        // and opens the login screen.
                        login();
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<VersionInfoEntity>> response) {
                        try {
                            if (!response.body().isOk()) {
                                login();
                                return;
                            }
                            VersionInfoEntity data = response.body().getData();
                            spUtils.putString("tel", data.getServerTel());
                            spUtils.putString("appLogo", data.getIcon());
                            PackageInfo info = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
                            String versionName = info.versionName;           // 版本名
                            String androidVersion = data.getAndroidVersion();    // 线上版本名
                            // Strips the dots from the server version and stores it as a number;
                            // for example "2.1.0" becomes "210" and then 210.
                            int versionId = Integer.parseInt(androidVersion.replace(".", ""));
                            spUtils.putInt("versionId", versionId);
                            // 需要更新 并且 是强制更新 就弹出升级提示
                            if (CommUtil.isUpdateApp(versionName, androidVersion)) {
                                if ("Y".equals(data.getForcedRank())) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(SplashActivity.this);
                                    // Not cancellable, so Back cannot dismiss it; the user must
                                    // pick update or cancel.
                                    builder.setCancelable(false);
                                    builder.setTitle("版本更新");
                                    builder.setMessage("存在最新的版本，是否更新！");
                                    builder.setPositiveButton("更新", (dialog, which) -> {
                                        String updateUrl = data.getAndroidUrl();
                                        // A direct .apk link first needs storage permission and is
                                        // then downloaded. Any other URL is handed to whatever app
                                        // handles ACTION_VIEW, such as a browser.
                                        if (updateUrl.endsWith(".apk")) {
                                            requestPermissions(updateUrl);
                                        } else {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                            startActivity(i);
                                        }
                                    });
                                    builder.setNegativeButton("取消", (dialog, which) -> {
                                        dialog.dismiss();
                                        // Cancelling a forced update closes the splash screen
                                        // without reaching login.
                                        finish();
                                    });
                                    builder.create().show();
                                    // Returning here keeps showPrivacyDialog from navigating away
                                    // underneath the open dialog.
                                    return;
                                }
                            }
                            showPrivacyDialog();
                        } catch (Exception e) {
                            // Any exception, such as a NumberFormatException for a version like
                            // "2.1b" or a missing package entry, skips the update check and
                            // continues the normal flow.
                            showPrivacyDialog();
                        }
                    }
                });
    }

    /**
     * 获取用户协议列表
     */
    private void requestForAgreementList() {
        // Runs in parallel with requestAppInfo. It only caches agreement titles and URLs in
        // spUtils, and no navigation waits for it.
        OkGo.<BaseResponse<AgreementListEntity>>get(MainApi.Other.agreement_list + "/" + Constants.PROVIDER_ID).tag(this)
                .execute(new ApiJsonCallBack<BaseResponse<AgreementListEntity>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<AgreementListEntity>> response) {
                        // A non-OK reply leaves any previously cached agreement values untouched.
                        if (!response.body().isOk()) {
                            return;
                        }
                        // Each item is compared with seven agreement types. A match stores the
                        // agreement name under a key and Constants.base_url plus the address under
                        // that key with "_URL" added. Items of other types are ignored, and a
                        // repeated type overwrites the earlier entry.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            AgreementListEntity.AgreementListEntityItem item = response.body().getData().get(i);
                            if (item.getAgreeType().equals(AgreementType.USER.name())) {
                                spUtils.putString("USER", item.getAgreementName());
                                spUtils.putString("USER_URL", Constants.base_url + item.getAgreementAddress());
                            }
                            if (item.getAgreeType().equals(AgreementType.STORE_PRIVACY.name())) {
                                spUtils.putString("STORE_PRIVACY", item.getAgreementName());
                                spUtils.putString("STORE_PRIVACY_URL", Constants.base_url + item.getAgreementAddress());
                            }
                            if (item.getAgreeType().equals(AgreementType.OPREN.name())) {
                                spUtils.putString("OPREN", item.getAgreementName());
                                spUtils.putString("OPREN_URL", Constants.base_url + item.getAgreementAddress());
                            }
                            if (item.getAgreeType().equals(AgreementType.RENEWSHOPSERVICE.name())) {
                                // This type is stored under the shorter keys RENEW and RENEW_URL,
                                // not under its enum name.
                                spUtils.putString("RENEW", item.getAgreementName());
                                spUtils.putString("RENEW_URL", Constants.base_url + item.getAgreementAddress());
                            }
                            if (item.getAgreeType().equals(AgreementType.MEBERSHIP_CARD.name())) {
                                spUtils.putString("MEBERSHIP_CARD", item.getAgreementName());
                                spUtils.putString("MEBERSHIP_CARD_URL", Constants.base_url + item.getAgreementAddress());
                            }
                            if (item.getAgreeType().equals(AgreementType.Travel_information.name())) {
                                spUtils.putString("Travel_information", item.getAgreementName());
                                spUtils.putString("Travel_information_URL", Constants.base_url + item.getAgreementAddress());
                            }
                            if (item.getAgreeType().equals(AgreementType.AboutUs.name())) {
                                spUtils.putString("AboutUs", item.getAgreementName());
                                spUtils.putString("AboutUs_URL", Constants.base_url + item.getAgreementAddress());
                            }
                        }
                    }
                });
    }

    /**
     * 获取提供商信息
     */
    private void requestForProviderInfo() {
        // Only the pension flag is kept, in the static Constants.IS_PENSION. A non-OK reply leaves
        // the flag unchanged, and next navigates on without waiting for this reply.
        OkGo.<BaseResponse<ProviderInfoModel>>get(MainApi.Other.provider_info + "/" + Constants.PROVIDER_ID).tag(this)
                .execute(new ApiJsonCallBack<BaseResponse<ProviderInfoModel>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ProviderInfoModel>> response) {
                        if (!response.body().isOk()) {
                            return;
                        }
                        Constants.IS_PENSION = response.body().getData().isPension();
                    }
                });
    }

    /**
     * 登录
     */
    private void requestLogin() {
        // Depends on requestRefreshToken having stored the new loginToken just before. The request
        // sends source "APP" and the device IP address.
        OkGo.<BaseResponse<CustomerLoginEntity>>get(MainApi.User.auth_login).tag(this)
                .params("source", "APP")
                .params("ipAddress", CommUtil.getIpAddress(SplashActivity.this))
                .execute(new ApiJsonCallBack<BaseResponse<CustomerLoginEntity>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Response<BaseResponse<CustomerLoginEntity>> response) {
                        login();
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CustomerLoginEntity>> response) {
                        if (!response.body().isOk()) {
                            login();
                            return;
                        }
                        // The customer id is stored under both customerId and memberId, and the
                        // mobile number under both phone and mobile, so readers of either key find
                        // the value.
                        spUtils.putString("customerId", response.body().getData().getCustomerId());
                        spUtils.putString("memberId", response.body().getData().getCustomerId());
                        spUtils.putString("phone", response.body().getData().getMobile());
                        spUtils.putString("mobile", response.body().getData().getMobile());
                        spUtils.putString("username", response.body().getData().getUsername());
                        spUtils.putString("realState", response.body().getData().getRealState());
                        spUtils.putString("realName", response.body().getData().getRealName());
                        spUtils.putString("idCard", response.body().getData().getIdCard());
                        spUtils.putString("sex", response.body().getData().getSex());
                        spUtils.putString("avatar", response.body().getData().getAvatar());
                        spUtils.putString("isOpenShopMerchant", response.body().getData().isOpenShopMerchant());
                        spUtils.putString("shopId", response.body().getData().getOpenShopId());
                        spUtils.putString("createDate", response.body().getData().getCreateDate());
                        // Tags Bugly crash reports with the logged-in customer id.
                        CrashReport.setUserId(response.body().getData().getCustomerId());
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Navigation to MainActivity is already under way. The IM profile update
                        // after it is wrapped in try so that a TUIKit failure cannot disturb the
                        // login.
                        finish();
                        //强制设置腾讯IM用户信息
                        try {
                            TUIKitConfigs.getConfigs().getGeneralConfig().setUserNickname(response.body().getData().getUsername());
                            TUIKitConfigs.getConfigs().getGeneralConfig().setUserFaceUrl(response.body().getData().getAvatar());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(String down_url) {
        // 去授权
        // 1. 先获取 RxPermission 对象
        RxPermissions rxPermissions = new RxPermissions(this);
        // 2. 申请文件读写权限
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> onStoragePermissionResult(down_url, aBoolean));
    }

    /**
     * Exchanges a refresh token for a new access token using the refresh-token grant type. The
     * request object is flattened into form parameters by HttpUtils.objectToParams.
     */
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
                try {
                    if (!response.body().isOk()) {
                        login();
                        return;
                    }
                    // A successful refresh leads to auto login only when the stored isUpMember
                    // flag is true; otherwise the new token is dropped and the login screen opens.
                    boolean isUpMember = spUtils.getBoolean("isUpMember");
                    if (!isUpMember) {
                        login();
                        return;
                    }
                    // Stores the token as type, a space, then the token itself, for example
                    // "bearer abc123", ready to send as an authorization value.
                    spUtils.putString("loginToken", response.body().getData().getTokenType() + " " + response.body().getData().getAccessToken());
                    requestLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the refresh reply, such as a missing data
                    // object, also ends on the login screen.
                    login();
                }
            }
        });
    }

    private void showPrivacyDialog() {
        // "_first" holds "N" only after next has taken the first-launch branch. Any other value,
        // including none, counts as a first launch and opens GuideActivity.
        if ("N".equals(spUtils.getString("_first"))) {
            next();
        } else {
            OpenActManager.get().goActivityKill(this, GuideActivity.class);
        }
    }

    @Override
    public void initView() {
        // A second splash instance finishes at once and starts no requests.
        if (!isFirstActivity()) {
            finish();
            return;
        }
        // 本地图片显示Gif
        Glide.with(this).load(R.drawable.bg_splash).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only an animated result is shown. A GIF is set to play a single loop, and a
                // static drawable is never placed on the ImageView.
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    gifDrawable.setLoopCount(1);
                    ((ImageView) findViewById(R.id.splash_iv)).setImageDrawable(resource);
                    gifDrawable.start();
                }
            }
        });
        // 清空原先的token
        spUtils.putString("loginToken", "");
        // The two requests run side by side; only the app-info reply moves the flow forward.
        requestAppInfo();
        requestForAgreementList();
    }

    /**
     * Public so it can be called from outside this class. Provider info loads asynchronously while
     * the WeChat and SDK setup run synchronously, and only then does the screen change.
     */
    public void next() {
        // 获取提供商信息
        requestForProviderInfo();
        // 向微信注册
        regToWx();
        // 初始化所有第三方
        initThirdSdkPrivacy();
        // Writes "N" before opening GuideFirstActivity, so every later launch takes the redirectTo
        // branch.
        if (!"N".equals(spUtils.getString("_first"))) {
            spUtils.putString("_first", "N");
            Intent intent = new Intent(SplashActivity.this, GuideFirstActivity.class);
            startActivity(intent);
            finish();
        } else {
            redirectTo();
        }

    }

    @Override
    public int getResourceId() {
        // Uses the same layout as StartActivity, which also uses activity_splash.
        return R.layout.activity_splash;
    }

    @Override
    public boolean translucentStatusBar() {
        return true;
    }

}
