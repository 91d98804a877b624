/*
 * Signs a customer in with phone number and password. login() checks the agreement box and both
 * fields, hashes the password with MD5 and posts a password grant to the token endpoint. A "0"
 * reply stores the token pair, then either runs a second login through CustomerLoginImple or opens
 * the share-member upgrade screen. The second login's result comes back through getData, which
 * stores the profile, sets up chat, crash reporting and push alias, posts a login event and opens
 * MainActivity. mHandler is shared by setAlias and the alias callback's retry, and onDestroy
 * clears it.
 */
package cn.solnedex.activity.account

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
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
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.MD5
import cn.solnedex.util.OpenActManager
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * 账号密码登录
 * 输入账号和密码后，直接调用授权接口；不会先调用验证码接口。
 */
class LoginPwdActivity : BaseActivity(), CustomerLoginListener {

    /**
     * Created in initView; requestForLogin dereferences it with !!, so a login request may only
     * run after initView.
     */
    private var customerLoginImple: CustomerLoginImple?=null

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "账号登录"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<Button>(R.id.login_pwd_btn_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                login()
            }
        })
        //找回登录密码
        findViewById<TextView>(R.id.login_pwd_tv_find_pwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(this@LoginPwdActivity, FindLoginPwd1Activity::class.java)
            }
        })
        //清空登录手机号
        findViewById<ImageView>(R.id.login_pwd_iv_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clearPhone()
            }
        })
        customerLoginImple = CustomerLoginImple(this, this)
        // Pre-fills the "phone" key that getData writes after a successful login, so a returning
        // user sees the last number used.
        findViewById<EditText>(R.id.login_pwd_et_phone).setText(spUtils.getString("phone"))

        setAgreement()
        addListener()

        //是否隐藏密码
        val loginPwdSwitchHide = findViewById<Switch>(R.id.login_pwd_switch_hide)
        // Applies the switch's starting state once, because the listener added in addListener only
        // fires on later toggles.
        hideOrShowPwd(loginPwdSwitchHide.isChecked)
    }

    /**
     * 监听事件
     */
    private fun addListener() {
        //隐藏/显示密码
        findViewById<Switch>(R.id.login_pwd_switch_hide).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                hideOrShowPwd(isChecked)
            }

        })
    }

    /**
     * 隐藏/显示密码
     */
    private fun hideOrShowPwd(isChecked: Boolean) {
        // Checked shows the password as plain text; unchecked masks it.
        if (isChecked) {
            findViewById<EditText>(R.id.login_pwd_et_pwd).setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
        } else {
            findViewById<EditText>(R.id.login_pwd_et_pwd).setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
    }

    /**
     * 清空登录账号
     */
    private fun clearPhone() {
        findViewById<EditText>(R.id.login_pwd_et_phone).setText("")
    }

    /**
     * 点击登录
     */
    private fun login() {
        // The agreement check runs first, so empty fields are not reported until the box is
        // ticked.
        if (!findViewById<CheckBox>(R.id.login_pwd_checkbox_agreement).isChecked()) {
            showToast("请先同意用户协议")
            return
        }

        // Both values are trimmed, so a password of only spaces counts as empty and outer spaces
        // are never part of what is hashed.
        val phone = findViewById<EditText>(R.id.login_pwd_et_phone).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号")
            return
        }
        val pwd = findViewById<EditText>(R.id.login_pwd_et_pwd).text.toString().trim()
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码")
            return
        }

        //密码MD5加密
        val pwdEncrypted = MD5.encrypt(pwd)
        // Only the MD5 result is passed on; the typed password never leaves this method.
        requestAuthToken(phone, pwdEncrypted)
    }

    /**
     * @description 用账号和密码请求授权令牌
     */
    private fun requestAuthToken(phone: String, ecPwd: String) {
        // Clears the previous token before asking, so a failed request leaves an empty
        // "loginToken" rather than an old one.
        spUtils.putString("loginToken", "")
        val vo = AuthTokenVo()
        vo.grant_type = GrantType.PASSWORD.value
        vo.provider_id = Constants.PROVIDER_ID
        vo.username = phone
        vo.password = ecPwd

        // The VO is turned into form params by HttpUtils.objectToParams; tag(this) marks the
        // request with this activity so OkGo can cancel it by tag. Only onSuccess acts on the
        // reply; onResult is empty.
        OkGo.post<BaseResponse<AuthTokenEntity>>(MainApi.User.auth_token).params(HttpUtils.objectToParams(vo)).tag(this).execute(object : JsonCallBack<BaseResponse<AuthTokenEntity>>() {


            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<AuthTokenEntity>>) {
                // Three outcomes by code: "INTERVAL_TOO_LONG" shows a dialog that can lead to
                // Login2Activity, "0" handles the token, and any other code shows msg in a long
                // toast. The first and last branches record a failed LoginEvent with the code and
                // msg.
                if ("INTERVAL_TOO_LONG" == response.body().code) {
                    //短信间隔时间过短
                    loginSms(response.body().msg)
                    JAnalyticsInterface.onEvent(this@LoginPwdActivity, LoginEvent(GrantType.PASSWORD.value, false).addKeyValue("code", response.body().code).addKeyValue("msg", response.body().msg))
                } else if ("0" == response.body().code) {
                    // A "0" reply with no data or no accessToken is treated as an unregistered
                    // account.
                    if (response.body().data != null) {
                        if (response.body().data.accessToken != null) {
                            spUtils.putString("refreshToken", response.body().data.refreshToken)
                            // Stored as tokenType, a space, then accessToken; tokenType "bearer"
                            // and accessToken "abc" give "bearer abc".
                            spUtils.putString("loginToken", response.body().data.tokenType + " " + response.body().data.accessToken)
                            // True only when share is exactly "Y"; null or any other value stores
                            // false.
                            spUtils.putBoolean("isUpMember", "Y" == (response.body().data.share))
                            // Only share "Y" continues to requestForLogin. Otherwise the tokens
                            // stay stored, UpdateShareMemberActivity opens and getData is not
                            // reached from this path.
                            if ("Y" == (response.body().data.share)) {
                                //已是分享会员，走登录流程
                                requestForLogin()
                            } else {
                                //其他会员，走升级流程
                                OpenActManager.get().goActivity(this@LoginPwdActivity, UpdateShareMemberActivity::class.java)
                            }
                        } else {
                            showToast("未注册")
                        }
                    } else {
                        showToast("未注册")
                    }
                } else {
                    showLong(response.body().msg)
                    JAnalyticsInterface.onEvent(this@LoginPwdActivity, LoginEvent(GrantType.PASSWORD.value, false).addKeyValue("code", response.body().code).addKeyValue("msg", response.body().msg))
                }
            }

            override fun onResult(response: BaseResponse<AuthTokenEntity>?) {
            }

        })
    }

    /**
     * 请求登录接口
     */
    private fun requestForLogin() {
        // Body of the second login call: a fixed source of "APP" plus the device IP address from
        // CommUtil.
        val mapFor = HashMap<String, Any>()
        mapFor["source"] = "APP"
        mapFor["ipAddress"] = CommUtil.getIpAddress(this@LoginPwdActivity)
        // The reply arrives later in getData. The loading view is driven by onRequestStart and
        // onRequestFinish.
        customerLoginImple!!.customerLogin(mapFor)
    }


    //短信间隔时间过短
    private fun loginSms(msg: String?) {
        // Shows the server's message. Both buttons dismiss the dialog; only "确定" then opens
        // Login2Activity.
        CustomDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog!!.dismiss()
                    }
                }).setNegativeButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog!!.dismiss()

                        OpenActManager.get().goActivity(this@LoginPwdActivity, Login2Activity::class.java)
                    }
                }).create().show()
    }

    /**
     * Any code other than "0" shows msg and stops, so nothing is stored and no successful
     * LoginEvent is recorded.
     */
    override fun getData(customerLoginModel: CustomerLoginModel) {
        //code为0表示登录成功
        if ("0" != customerLoginModel.code) {
            showLong(customerLoginModel.msg)
            return
        }
        JAnalyticsInterface.onEvent(this@LoginPwdActivity, LoginEvent(GrantType.PASSWORD.value, true))

        // customerId is stored under both "customerId" and "memberId", and mobile under both
        // "phone" and "mobile"; initView reads "phone" on the next visit.
        spUtils.putString("customerId", customerLoginModel.data.customerId)
        spUtils.putString("memberId", customerLoginModel.data.customerId)
        spUtils.putString("phone", customerLoginModel.data.mobile)
        spUtils.putString("mobile", customerLoginModel.data.mobile)
        spUtils.putString("username", customerLoginModel.data.username)
        spUtils.putString("realState", customerLoginModel.data.realState)
        spUtils.putString("realName", customerLoginModel.data.realName)
        spUtils.putString("idCard", customerLoginModel.data.idCard)
        spUtils.putString("sex", customerLoginModel.data.sex)
        spUtils.putString("avatar", customerLoginModel.data.avatar)
        spUtils.putString("isOpenShopMerchant", customerLoginModel.data.isOpenShopMerchant)

        // openShopId is saved under the key "shopId".
        spUtils.putString("shopId", customerLoginModel.data.openShopId)
        spUtils.putString("createDate", customerLoginModel.data.createDate)
        spUtils.putString("mustPhoneAuth", customerLoginModel.data.mustPhoneAuth)

        // A failure while setting the chat nickname and avatar is caught and printed, so it cannot
        // stop the steps after it.
        try {
            TUIKitConfigs.getConfigs().generalConfig.userNickname = customerLoginModel.data.username
            TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = customerLoginModel.data.avatar
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tags later crash reports with the customer id.
        CrashReport.setUserId(customerLoginModel.data.customerId)

        // setAlias only queues a message; the push alias is registered when mHandler handles it.
        setAlias(customerLoginModel.data.customerId)

        // Other screens get LOGIN_SUCC before MainActivity starts; this activity is not finished
        // here.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.LOGIN_SUCC.name))
        startActivity(Intent(this@LoginPwdActivity, MainActivity::class.java))
    }

    /**
     * Builds "我已阅读并同意《用户协议》《隐私协议》". The prefix is 7 characters and each bracketed title is 6, so
     * the user agreement spans 7 to 13 and the privacy policy 13 to 19. Editing any of the texts
     * means updating these offsets.
     */
    private fun setAgreement() {
        val spannable = SpannableStringBuilder();
        spannable.append("我已阅读并同意")
        spannable.append("《用户协议》")
        spannable.append("《隐私协议》")
        //链接颜色用前景色设置
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                agreement()
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                privacy()
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two span objects are needed: setting the same span instance again on a Spannable only
        // moves it to the new range.
        val foregroundColorSpan1 = ForegroundColorSpan(Color.parseColor("#AF1A14"));
        val foregroundColorSpan2 = ForegroundColorSpan(Color.parseColor("#AF1A14"));
        spannable.setSpan(foregroundColorSpan1, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan2, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        findViewById<TextView>(R.id.login_pwd_tv_agreement).highlightColor = resources.getColor(android.R.color.transparent) //点击后的高亮色设为透明
        // Without LinkMovementMethod the ClickableSpans get no clicks.
        findViewById<TextView>(R.id.login_pwd_tv_agreement).movementMethod = LinkMovementMethod.getInstance()    //开始响应点击事件
        findViewById<TextView>(R.id.login_pwd_tv_agreement).text = spannable
    }

    /**
     * Log tag for every push-alias message below.
     */
    val TAG = "push"
    private fun setAlias(customerId: String?) {
        // A null or empty id shows a toast, and no alias is set.
        if (TextUtils.isEmpty(customerId)) {
            showToast("设备别名为空")
            return
        }
        // The id travels as msg.obj; handleMessage casts it back to String.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, customerId))
    }

    /**
     * Code 0 is only logged. Code 6002, which the log text reports as a timeout, re-queues the
     * same alias after 1000 * 60 = 60000 ms, and this can repeat each time 6002 comes back. Any
     * other code is only logged as an error.
     */
    private val mAliasCallback = TagAliasCallback { code, alias, tags ->
        when (code) {
            0 -> LogTools.i(TAG, "Set tag and alias success")
            6002 -> {
                LogTools.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.")
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), (1000 * 60).toLong())
            }
            else -> LogTools.e(TAG, "Failed with errorCode = $code")
        }
    }

    /**
     * The message what-value shared by setAlias, the callback's retry and handleMessage.
     */
    private val MSG_SET_ALIAS = 1001

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * runs on that thread's looper.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SET_ALIAS -> {
                    LogTools.d(TAG, "Set alias in handler.")
                    // Uses the application context and passes null as the tags argument, with
                    // mAliasCallback receiving the result.
                    JPushInterface.setAliasAndTags(applicationContext, msg.obj as String, null, mAliasCallback)
                }
                else -> LogTools.i(TAG, "Unhandled msg - " + msg.what)
            }
        }
    }

    /**
     * Title and URL come from the "USER" and "USER_URL" keys. If the URL is empty, tapping the
     * link does nothing.
     */
    private fun agreement() {
        val agreement = spUtils.getString("USER")
        val agreementUrl = spUtils.getString("USER_URL")
        if (!TextUtils.isEmpty(agreementUrl)) {
            val intent = Intent(this@LoginPwdActivity, WebViewActivity::class.java)
            intent.putExtra("url", agreementUrl)
            intent.putExtra("title", agreement)
            startActivity(intent)
        }
    }

    /**
     * Same as agreement(), with the "STORE_PRIVACY" and "STORE_PRIVACY_URL" keys.
     */
    private fun privacy() {
        val privacy = spUtils.getString("STORE_PRIVACY")
        val privacyUrl = spUtils.getString("STORE_PRIVACY_URL")
        if (!TextUtils.isEmpty(privacyUrl)) {
            val intent = Intent(this@LoginPwdActivity, WebViewActivity::class.java)
            intent.putExtra("url", privacyUrl)
            intent.putExtra("title", privacy)
            startActivity(intent)
        }
    }

    /**
     * Every view id looked up in this class must exist in this layout.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_login_pwd
    }

    /**
     * Errors reported by CustomerLoginImple are shown as a short toast.
     */
    override fun showError(error: String?) {
        showToast(error)
    }


    /**
     * Uses the same loading view as the token request, so the two requests never show separate
     * indicators.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onDestroy() {
        // Drops pending alias messages, including a queued 60-second retry, so the handler stops
        // calling JPush once the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
