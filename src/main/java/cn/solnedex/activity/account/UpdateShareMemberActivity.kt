/*
 * Binds a referrer phone number to the account, or sends a fixed value on the skip path, then
 * re-authenticates so the change takes effect. The steps run in a strict chain: the PUT in
 * updateShareMember, then a refresh-token grant in requestRefreshToken, then a customer login
 * through CustomerLoginImple, whose reply arrives in getData. getData caches the profile in
 * spUtils and passes it to the chat, crash-report and push SDKs. It then posts a login event and
 * opens MainActivity. A Handler and a TagAliasCallback together carry the push alias request and
 * its delayed retry.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.AuthTokenEntity
import cn.solnedex.entity.user.AuthTokenVo
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.account.CustomerLoginModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.GrantType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.account.login.CustomerLoginImple
import cn.solnedex.presenter.account.login.CustomerLoginListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.TelPhoneUtils
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs

import kotlinx.android.synthetic.main.activity_update_share_member.*

import org.greenrobot.eventbus.EventBus

class UpdateShareMemberActivity : BaseActivity(), CustomerLoginListener {
    /**
     * Created in initView, so requestLogin must not run before initView, or this lateinit field
     * throws.
     */
    private lateinit var customerLoginImple: CustomerLoginImple

    val TAG = "push"
    /**
     * Receives the result of each JPush alias request. Code 0 only logs, 6002 schedules a retry
     * with the same alias, and every other code is logged as an error with no retry.
     */
    private val mAliasCallback =
        TagAliasCallback { code, alias, tags ->
            val logs: String
            when (code) {
                0 -> {
                    logs = "Set tag and alias success"
                    LogTools.i(TAG, logs)
                }
                6002 -> {
                    logs =
                        "Failed to set alias and tags due to timeout. Try again after 60s."
                    LogTools.i(TAG, logs)
                    // Error 6002 re-queues the same alias after 60,000 ms (1000 * 60). The retry
                    // goes through the same callback, so it repeats every minute for as long as
                    // 6002 keeps coming back and this activity is not destroyed.
                    if (!isDestroyed) {
                        mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(
                                MSG_SET_ALIAS,
                                alias
                            ), 1000 * 60.toLong()
                        )
                    }
                }
                else -> {
                    logs = "Failed with errorCode = $code"
                    LogTools.e(TAG, logs)
                }
            }
        }
    /**
     * The what-code mHandler recognises. Both setAlias and the 6002 retry post it with the alias
     * in msg.obj.
     */
    private val MSG_SET_ALIAS = 1001
    /**
     * With no Looper argument, the Handler binds to the looper of the thread that creates the
     * activity, so the JPush call runs there. onDestroy removes its pending messages.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SET_ALIAS -> {
                    LogTools.d(TAG, "Set alias in handler.")
                    // The unchecked cast to String holds because only setAlias and the alias
                    // callback post MSG_SET_ALIAS, and both pass a String alias.
                    JPushInterface.setAliasAndTags(
                        applicationContext,
                        msg.obj as String, null, mAliasCallback
                    )
                }
                else -> LogTools.i(TAG, "Unhandled msg - " + msg.what)
            }
        }
    }

    private fun clearPhone(){
        update_share_member_et_share_phone.setText("")
    }

    private fun login() {
        // Trimmed, so input made only of spaces counts as empty and shows the prompt instead of
        // sending a request.
        val phone = update_share_member_et_share_phone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入推荐人手机号")
            return
        }
        updateShareMember(phone)
    }

    private fun loginUpMember() {
        // Skip path: sends the same PUT with a fixed phone value instead of user input, so
        // everything after it matches the submit path.
        updateShareMember("13000000000")
    }

    private fun requestLogin() {
        // Login body built from a source marker and the device IP from CommUtil; no credentials
        // are added here.
        val jsonObject = HashMap<String, Any>()
        jsonObject["source"] = "APP"
        jsonObject["ipAddress"] = CommUtil.getIpAddress(this)
        customerLoginImple.customerLogin(jsonObject)
    }

    private fun requestRefreshToken() {

        // Nothing checks that a refresh token was stored before the request is sent.
        val refreshToken = spUtils.getString("refreshToken")
        val authToken = AuthTokenVo()
        authToken.grant_type = GrantType.REFRESH_TOKEN.value
        authToken.refresh_token = refreshToken
        // HttpUtils turns the AuthTokenVo fields into request params. tag(this) groups the request
        // under this activity for OkGo's tag-based cancel.
        OkGo.post<BaseResponse<AuthTokenEntity>>(MainApi.User.auth_token).params(HttpUtils.objectToParams(authToken))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<AuthTokenEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<AuthTokenEntity>>) {

                }

                override fun onResult(response: BaseResponse<AuthTokenEntity>) {
                    // Sets isUpMember, then stores the token as tokenType, a space and
                    // accessToken, e.g. "bearer abc123".
                    spUtils.putBoolean("isUpMember", true)
                    spUtils.putString(
                        "loginToken",
                        response.data.tokenType.toString() + " " + response.data.accessToken
                    )

                    val jAnalyticsEvent =
                        LoginEvent(GrantType.REFRESH_TOKEN.value, true)
                    JAnalyticsInterface.onEvent(this@UpdateShareMemberActivity, jAnalyticsEvent)
                    // Login starts only after the new token is saved, so it uses the refreshed
                    // credentials.
                    requestLogin()
                }

            })
    }

    private fun setAlias(alias: String?) {
        // A null or empty alias stops at a toast and never reaches JPush, so no retry loop can
        // start from it.
        if (TextUtils.isEmpty(alias)) {
            showToast("设备别名为空")
            return
        }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias))

    }

    private fun updateShareMember(sharePhone: String) {
        // The referrer phone is appended as a path segment, e.g. update_share_member/13800001111.
        OkGo.put<BaseResponse<Boolean>>(MainApi.User.update_share_member + "/" + sharePhone)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {

                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    //首先去除token，然后刷新token 再去登录
                    spUtils.putString("loginToken","")
                    requestRefreshToken()

                }

            })
    }

    override fun getData(customerLoginModel: CustomerLoginModel) {
        // Any code other than the string "0" shows the server message and returns, so nothing is
        // cached and no navigation happens.
        if ("0" != customerLoginModel.code) {
            showLong(customerLoginModel.msg)
            return
        }

        spUtils.putString("customerId", customerLoginModel.data.customerId)
        // memberId repeats customerId, just as mobile repeats phone, so readers of either key see
        // the same value.
        spUtils.putString("memberId", customerLoginModel.data.customerId)
        spUtils.putString("phone", customerLoginModel.data.mobile)
        spUtils.putString("mobile", customerLoginModel.data.mobile)
        spUtils.putString("username", customerLoginModel.data.username)
        spUtils.putString("realState", customerLoginModel.data.realState)
        spUtils.putString("realName", customerLoginModel.data.realName)
        spUtils.putString("idCard", customerLoginModel.data.idCard)
        spUtils.putString("sex", customerLoginModel.data.sex)
        spUtils.putString("avatar", customerLoginModel.data.avatar)
        spUtils.putString(
            "isOpenShopMerchant",
            customerLoginModel.data.isOpenShopMerchant
        )
        spUtils.putString("shopId", customerLoginModel.data.openShopId)
        spUtils.putString("createDate", customerLoginModel.data.createDate)
        spUtils.putString("mustPhoneAuth", customerLoginModel.data.mustPhoneAuth)

        // An exception from the TUIKit config is only printed, so the remaining login steps still
        // run.
        try {
            TUIKitConfigs.getConfigs().generalConfig.userNickname = customerLoginModel.data.username
            TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = customerLoginModel.data.avatar
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        //腾讯bugly 传入用户id
        CrashReport.setUserId(customerLoginModel.data.customerId)

        //使用别名推送
        setAlias(customerLoginModel.data.customerId)
        // Listeners on EventBus learn of the login through the LOGIN_SUCC name before MainActivity
        // starts. This activity is not finished here.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.LOGIN_SUCC.name))
        startActivity(Intent(this, MainActivity::class.java))

    }

    /**
     * Presenter hooks around the login request; they share loadingView with the OkGo callbacks
     * above.
     */
    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onDestroy() {
        // Drops queued alias retries so that JPush is not called after the activity is gone. The
        // isDestroyed check in the callback covers replies that arrive later.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showError(error: String?) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_update_share_member
    }

    /**
     * Wires each clickable view and creates the presenter that requestLogin uses later.
     */
    override fun initView() {
        iv_back.setOnClickListener {
            finish()
        }
        update_share_member_btn_submit.setOnClickListener {
            login()
        }
        update_share_member_btn_pass.setOnClickListener {
            loginUpMember()
        }
        update_share_member_iv_clear.setOnClickListener {
            clearPhone()
        }
        update_share_member_tv_share.setOnClickListener {
            TelPhoneUtils.telPhone(this)
        }
        customerLoginImple = CustomerLoginImple(this, this)

        // fromHtml renders the inline font tag, so only the contact phrase is coloured. A tap
        // anywhere on this view calls TelPhoneUtils.telPhone.
        update_share_member_tv_share.text = Html.fromHtml("没有推荐人？<font color='#AF1A14'>联系服务商</font>")
    }
}
