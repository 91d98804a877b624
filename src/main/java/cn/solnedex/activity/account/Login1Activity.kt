/*
 * Runs the first login screen: a WeChat login gated by an agreement checkbox, plus links to
 * password login, phone login and registration. The WeChat path is a chain of calls. The button
 * sends a SendAuth request, and onEvent receives the returned code over EventBus.
 * requestWechatToken trades that code for a key, requestAuthToken trades the key for access and
 * refresh tokens, and requestLogin hands off to CustomerLoginImple, whose answer comes back
 * through getData. Tokens, profile fields and agreement links are shared through spUtils, and
 * after login a JPush alias is set through mHandler, so onDestroy must both unregister from
 * EventBus and clear the handler queue.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.user.AuthTokenEntity
import cn.solnedex.entity.user.AuthTokenVo
import cn.solnedex.entity.user.AuthTokenWechatEntity
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.account.CustomerLoginModel
import cn.solnedex.model.agreement.MyAgreementListModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.AgreementType
import cn.solnedex.model.enumE.GrantType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.account.login.CustomerLoginImple
import cn.solnedex.presenter.account.login.CustomerLoginListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.MiniProgramUtils
import cn.solnedex.util.OpenActManager
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements CustomerLoginListener so that CustomerLoginImple reports back through getData,
 * showError, onRequestStart and onRequestFinish.
 */
class Login1Activity : BaseActivity(), CustomerLoginListener {


    /**
     * Created in initView; requestLogin dereferences it with !!, so initView must have run before
     * any login request is made.
     */
    private var customerLoginImple: CustomerLoginImple? = null
    val TAG = "push"
    /**
     * Receives the result of setAliasAndTags. Code 0 is logged as success. Code 6002 is treated as
     * a timeout and re-posts MSG_SET_ALIAS with the same alias after 1000 * 60 = 60000 ms, so
     * repeated timeouts retry once a minute until another code arrives or onDestroy clears the
     * queue. Any other code is only logged. The body uses mHandler and MSG_SET_ALIAS, which are
     * declared below; that is fine because the body only runs after construction.
     */
    private val mAliasCallback: TagAliasCallback = object : TagAliasCallback {
        override fun gotResult(code: Int, alias: String?, tags: MutableSet<String>?) {
            var logs = ""
            when (code) {
                0 -> {
                    logs = "Set tag and alias success"
                    LogTools.i(TAG, logs)
                }
                6002 -> {
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s."
                    LogTools.i(TAG, logs)
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(
                            MSG_SET_ALIAS,
                            alias
                        ), 1000 * 60.toLong()
                    )
                }
                else -> {
                    logs = "Failed with errorCode = $code"
                    LogTools.e(TAG, logs)
                }
            }
        }
    }

    private val MSG_SET_ALIAS = 1001
    /**
     * For MSG_SET_ALIAS, casts msg.obj to String and passes it to JPush with null tags and
     * mAliasCallback. setAlias and the timeout branch above are the senders, and both put the
     * alias in obj. Any other what value is only logged.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SET_ALIAS -> {
                    LogTools.d(TAG, "Set alias in handler.")
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(
                        applicationContext,
                        msg.obj as String,
                        null,
                        mAliasCallback
                    )
                }
                else -> {
                    LogTools.i(TAG, "Unhandled msg - ${msg.what}")
                }
            }
        }
    }


    override fun getResourceId(): Int {
        return R.layout.activity_login1
    }

    /**
     * Registering with EventBus here is what lets onEvent receive the WeChat code; onDestroy
     * undoes the registration.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<Button>(R.id.login1_btn_wechat).setOnClickListener {
            loginByWeChat()
        }
        findViewById<TextView>(R.id.login1_tv_pwd).setOnClickListener {
            //使用密码登录
            OpenActManager.get().goActivity(this, LoginPwdActivity::class.java)
        }
        findViewById<TextView>(R.id.login1_tv_phone).setOnClickListener {
            //使用手机号登录
            loginByPhone(false)
        }
        findViewById<TextView>(R.id.login1_tv_register).setOnClickListener {
            register()
        }
        customerLoginImple = CustomerLoginImple(this, this)
        findViewById<TextView>(R.id.login1_tv_register).text =
            Html.fromHtml("没有账号？<font color='#AF1A14'>新号码注册</font>")
        // Clearing loginToken on each entry drops a token left from an earlier session before a
        // new login starts.
        spUtils.putBoolean("showPopup", true)
        spUtils.putString("loginToken", "")


        /**
         *  隐私协议
         */
        setAgreement()

    }

    /**
     * Opens the user agreement using the title and address stored under USER and USER_URL; if no
     * address is stored, the tap does nothing.
     */
    private fun agreement() {
        var title = spUtils.getString("USER")
        var url = spUtils.getString("USER_URL")
        if (!TextUtils.isEmpty(url)) {
            var intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    /**
     * Same as agreement, but reads the STORE_PRIVACY and STORE_PRIVACY_URL keys.
     */
    private fun privacy() {
        var title = spUtils.getString("STORE_PRIVACY")
        var url = spUtils.getString("STORE_PRIVACY_URL")
        if (!TextUtils.isEmpty(url)) {
            var intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    /**
     *  隐私协议
     */
    private fun setAgreement() {
        var spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append("我已阅读并同意")
            .append("《用户协议》")
            .append("《隐私协议》")
        val clickSpan01 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                agreement()
            }

        }
        val clickSpan02 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                privacy()
            }

        }
        // The offsets follow the string lengths. The prefix has 7 characters, so the first
        // 6-character title spans 7 to 13 and the second spans 13 to 19. The colour spans below
        // reuse the same ranges, so editing any of the three strings means recomputing all four
        // spans.
        spannableStringBuilder.setSpan(
            clickSpan01, 7,
            13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(
            clickSpan02,
            13,
            19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        var colorSpan01 = ForegroundColorSpan(Color.parseColor("#AF1A14"));
        var colorSpan02 = ForegroundColorSpan(Color.parseColor("#AF1A14"));
        spannableStringBuilder.setSpan(
            colorSpan01, 7,
            13, (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        );
        spannableStringBuilder.setSpan(
            colorSpan02,
            13,
            19,
            (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        )

        // A transparent highlight hides the default tap background on the links, and
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        findViewById<TextView>(R.id.login_tv_agreement).highlightColor =
            resources.getColor(android.R.color.transparent);
        //需要设置url可否点击movementMethod
        findViewById<TextView>(R.id.login_tv_agreement).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.login_tv_agreement).setText(
            spannableStringBuilder
        );
    }

    private fun register() {
        OpenActManager.get().goActivity(this, Register1StoreActivity::class.java)
    }

    /**
     * The flag reaches Login2Activity as the isPwd extra; the phone link passes false.
     */
    private fun loginByPhone(pwd: Boolean) {
        val intent = Intent(this, Login2Activity::class.java)
        intent.putExtra("isPwd", pwd)
        startActivity(intent)
    }

    /**
     * The agreement checkbox blocks only this path; the password, phone and register links open
     * their screens without checking it.
     */
    private fun loginByWeChat() {
        //微信登录
        if (!findViewById<CheckBox>(R.id.login_checkbox_agreement).isChecked) {
            showToast("请先同意用户协议")
            return;
        }
        spUtils.putBoolean("wechatAuth", false)
        var iwxapi: IWXAPI =
            WXAPIFactory.createWXAPI(this, MiniProgramUtils.WECHAT_APP_ID, true)

        // sendReq returns nothing used here; the authorization code reaches this screen later
        // through onEvent.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo" // 用于微信登录授权
        req.state = "akk" // 可选，一个字符串，用来传递应用请求参数
        iwxapi.sendReq(req)
    }

    /**
     * Exchanges the WeChat code for a key at auth_wechat. onResult passes baseResponse.data.key
     * straight to requestAuthToken, and the empty onSuccess means all handling happens in
     * onResult. loginToken is cleared first so no earlier token survives a new attempt.
     */
    private fun requestWechatToken(code: String) {
        spUtils.putString("loginToken", "")
        OkGo.get<BaseResponse<AuthTokenWechatEntity>>(MainApi.User.auth_wechat)
            .tag(this)
            .params("appId", MiniProgramUtils.WECHAT_APP_ID)
            .params("secret", MiniProgramUtils.WECHAT_SECRET)
            .params("code", code)
            .execute(object :
                JsonCallBack<BaseResponse<AuthTokenWechatEntity>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(baseResponse: BaseResponse<AuthTokenWechatEntity>) {
                    requestAuthToken(baseResponse.data.key)
                }

                override fun onSuccess(response: Response<BaseResponse<AuthTokenWechatEntity>>) {

                }
            })
    }


    /**
     * Posts a WECHAT grant with the key as username and the shared provider id. The response has
     * three outcomes: NEED_PHONE opens LoginWechatActivity with the key as weChatToken; a failure
     * shows msg and records a failed LoginEvent; success stores the tokens and branches on the
     * share flag.
     */
    private fun requestAuthToken(token: String) {
        val vo = AuthTokenVo()
        vo.grant_type = GrantType.WECHAT.value
        vo.provider_id = Constants.PROVIDER_ID
        vo.username = token
        OkGo.post<BaseResponse<AuthTokenEntity>>(MainApi.User.auth_token).params(HttpUtils.objectToParams(vo))
            .tag(this)
            .execute(object : ApiJsonCallBack<BaseResponse<AuthTokenEntity>>() {

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<AuthTokenEntity>>) {
                    // NEED_PHONE is checked before isOk, so this case wins even when the response
                    // is not marked ok.
                    if (response.body().code.equals("NEED_PHONE")) {
                        // 手机号没有，自动关联
                        var bundle = Bundle()
                        bundle.putString("weChatToken", token)

                        var intent = Intent(this@Login1Activity, LoginWechatActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        return
                    }
                    if (!response.body().isOk) {
                        showToast(response.body().msg)
                        // The failed LoginEvent carries the server code and msg as extra keys for
                        // analytics.
                        JAnalyticsInterface.onEvent(this@Login1Activity,LoginEvent(GrantType.WECHAT.value,false).addKeyValue("code",response.body().code).addKeyValue("msg",response.body().msg))
                        return
                    }
                    val baseResponse = response.body().data
                    spUtils.putString("refreshToken", baseResponse.refreshToken)
                    // Example: tokenType "Bearer" with accessToken "abc" is stored as "Bearer
                    // abc".
                    spUtils.putString("loginToken", baseResponse.tokenType + " " + baseResponse.accessToken)
                    spUtils.putBoolean("isUpMember",baseResponse.share  == "Y")
                    // Only share equal to "Y" continues to the customer login. Any other value,
                    // null included, stores isUpMember as false and opens
                    // UpdateShareMemberActivity.
                    if (baseResponse.share  == "Y") {
                        requestLogin()
                    } else {
                        OpenActManager.get().goActivity(this@Login1Activity,UpdateShareMemberActivity::class.java)
                    }

                }
            })
    }

    /**
     * Sends source APP and the device IP address; the answer arrives in getData.
     */
    private fun requestLogin() {
        var hashMap = HashMap<String, Any>()
        hashMap["source"] = "APP"
        var ipAddress = CommUtil.getIpAddress(this)
        hashMap["ipAddress"] = ipAddress
        customerLoginImple!!.customerLogin(hashMap)
    }


    /**
     * Removing all handler messages stops a pending 60-second alias retry from firing after the
     * screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销EventBus
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
    }


    // This method will be call when a message received
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Only events whose message equals the WECHAT_CODE_SUCC name are handled; their value is
        // the code passed on, and all other events are ignored.
        if (messageEvent.message == ActivityType.WECHAT_CODE_SUCC.name) {
            val code = messageEvent.value
            // 再次用户获取到的唯一凭证（key）,再次将key传给服务器，进行服务器授权操作。
            this.requestWechatToken(code)
        }
    }


    /**
     * Receives the customer login result. Any code other than "0" shows msg and stops. On success,
     * the profile fields are copied into spUtils, with mobile stored under both phone and mobile.
     * Then agreements are signed, the chat profile and crash-report user id are set, the push
     * alias is queued, LOGIN_SUCC is broadcast and MainActivity starts.
     */
    override fun getData(customerLoginModel: CustomerLoginModel) {
        if ("0" != customerLoginModel.code) {
            showLong(customerLoginModel.msg)
            return
        }

        // The success event is logged under the WECHAT grant value whatever path led here.
        JAnalyticsInterface.onEvent(this,LoginEvent(GrantType.WECHAT.value,true))
        spUtils.putString("customerId", customerLoginModel.data.customerId)
        spUtils.putString("phone", customerLoginModel.data.mobile)
        spUtils.putString("mobile", customerLoginModel.data.mobile)
        spUtils.putString("username", customerLoginModel.data.username)
        spUtils.putString("realState", customerLoginModel.data.realState)
        spUtils.putString("realName", customerLoginModel.data.realName)
        spUtils.putString("idCard", customerLoginModel.data.idCard)
        spUtils.putString("sex", customerLoginModel.data.sex)
        spUtils.putString("avatar", customerLoginModel.data.avatar)
        spUtils.putString("mustPhoneAuth", customerLoginModel.data.mustPhoneAuth)
        spUtils.putString("createDate", customerLoginModel.data.createDate)
        // requestForMyAgreement reads customerId back from spUtils, so it must come after the
        // write above.
        requestForMyAgreement()

        // A failure to set the chat nickname or avatar is only printed, so the alias, broadcast
        // and navigation below still run.
        try {
            TUIKitConfigs.getConfigs().generalConfig.userNickname = customerLoginModel.data.username
            TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = customerLoginModel.data.avatar
        }catch (e:Exception){
            e.printStackTrace()
        }

        CrashReport.setUserId(customerLoginModel.data.customerId)
        setAlias(customerLoginModel.data.customerId)
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.LOGIN_SUCC.name))

        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * Fetches the agreements this customer has not signed, for the STORE app type. It returns
     * early when no customerId is stored.
     */
    private fun requestForMyAgreement() {
        var customerId = spUtils.getString("customerId")
        if (TextUtils.isEmpty(customerId)) {
            return
        }
        OkGo.get<BaseResponse<MyAgreementListModel>>(MainApi.Other.sign_agreement_list + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("identId", customerId)
            .params("appType", "STORE")
            .execute(object : JsonCallBack<BaseResponse<MyAgreementListModel>>() {
                override fun onSuccess(response: Response<BaseResponse<MyAgreementListModel>>) {

                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(baseResponse: BaseResponse<MyAgreementListModel>) {
                    var length =
                        baseResponse.data.signFalseAgreementList.size
                    // For an empty list the range 0..-1 has no elements, so nothing is signed.
                    // Only USER and STORE_PRIVACY entries are signed, each with its own PUT, and a
                    // null agreementId or customerId throws at the !!.
                    for (i in 0..length - 1) {
                        val agreementListDTO = baseResponse.data.signFalseAgreementList.get(i)
                        if (agreementListDTO.type == AgreementType.USER.name || agreementListDTO.type  == AgreementType.STORE_PRIVACY.name) {
                            requestForSignAgreement(
                                agreementListDTO.agreementId!!,
                                spUtils.getString("customerId")!!
                            );
                        }
                    }
                }
            })

    }

    /**
     * Marks one agreement as signed for identId. The response is ignored, and onStart is
     * overridden with an empty body, so no loading view appears for these calls.
     */
    private fun requestForSignAgreement(agreementId: String, identId: String) {
        OkGo.put<BaseResponse<Any>>(MainApi.Other.sign_agreement + "/" + agreementId)
            .tag(this)
            .params("identId", identId)
            .execute(object : ApiJsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }

                override fun onStart() {
                }
            })
    }


    /**
     * A null or empty alias only shows a toast. Otherwise the alias goes through mHandler, so the
     * JPush call and any timeout retries share one path.
     */
    private fun setAlias(alias: String?) {
        if (TextUtils.isEmpty(alias)) {
            showToast("设备别名为空")
            return
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(
            mHandler.obtainMessage(
                MSG_SET_ALIAS,
                alias
            )
        )
    }


    override fun showError(error: String?) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }


    /**
     * The back key launches the home screen with NEW_TASK and RESET_TASK_IF_NEEDED.
     * super.onKeyDown is never called, and false is returned for every key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val home = Intent(Intent.ACTION_MAIN)
                home.addCategory(Intent.CATEGORY_HOME)
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                startActivity(home)
            }
        }
        return false
    }
}
