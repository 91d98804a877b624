/*
 * Signs in with an SMS code for a phone number taken from the launching intent. A code is
 * requested as soon as the screen opens. The entered code is exchanged for a token, and a customer
 * login through CustomerLoginImple then stores the profile in preferences. The token and send-code
 * requests use OkGo, with JsonCallBack hooks that show and hide loadingView. The customer login
 * reports back through the CustomerLoginListener methods getData, onRequestStart, onRequestFinish
 * and showError. TimeCount locks the get-code link after a send, and a Handler sets the push
 * alias, retrying on timeout; onDestroy stops both.
 */
package cn.solnedex.activity.account

import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.account.login.CustomerLoginImple
import cn.solnedex.presenter.account.login.CustomerLoginListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs

import org.greenrobot.eventbus.EventBus

class LoginSmsActivity : BaseActivity(), CustomerLoginListener {

    /**
     * Created in initView; requestLogin dereferences it with !!, so the token flow must not reach
     * requestLogin before initView has run.
     */
    private var customerLoginImple: CustomerLoginImple? = null
    
    /**
     * Started only from the send-code onResult and cancelled in onDestroy.
     */
    private var time: TimeCount? = null
    
    override fun getResourceId(): Int {
        return R.layout.activity_login_sms
    }

    override fun initView() {
    
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    
        
        findViewById<Button>(R.id.login_sms_btn_login).setOnClickListener { //登录
            login()
        }
        findViewById<TextView>(R.id.login_sms_tv_get_code).setOnClickListener {
            requestSendCode()
        }
    
        customerLoginImple = CustomerLoginImple(this, this)
        // 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds left, and
        // onFinish restores the link.
        time = TimeCount(60 * 1000, 1000)

        // Clears any stored token, so no earlier token stays in preferences while this sign-in
        // runs.
        spUtils.putString("loginToken", "")

        
        // Sends a code at once on open, to the phone extra from the intent.
        requestSendCode()
        

    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        //参数依次为总时长,和计时的时间间隔
        override fun onFinish() { //计时完毕时触发
            findViewById<TextView>(R.id.login_sms_tv_get_code).text = "获取验证码"
            findViewById<TextView>(R.id.login_sms_tv_get_code).isClickable = true
        }

        /**
         * Disables clicks on every tick, so no new code can be requested until onFinish re-enables
         * the link; integer division turns 42700 ms left into 42S.
         */
        override fun onTick(millisUntilFinished: Long) { //计时过程显示  
            findViewById<TextView>(R.id.login_sms_tv_get_code).isClickable = false
            findViewById<TextView>(R.id.login_sms_tv_get_code).text = (millisUntilFinished / 1000).toString() + "S"
        }
    }

    private fun clearPhone() {
        findViewById<EditText>(R.id.login_sms_et_code).setText("")
    }

    /**
     * 登陆
     */
    private fun login() {
        // The trimmed code, held in phone, only has to be non-empty; no length or format check is
        // made here.
        val code = findViewById<EditText>(R.id.login_sms_et_code).text.toString()
        val phone = code.trim()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入验证码")
            return
        }
        /**
         * 获取用户用户token
         */
        requestAuthToken(phone)
    }

    /**
     * 通过code获取token
     */
    private fun requestAuthToken(code: String) {

        // Cleared again before each exchange, so loginToken stays empty unless onResult stores a
        // new one.
        spUtils.putString("loginToken", "")

        // The username is the same phone extra that requestSendCode sent the code to.
        val phone = intent.getStringExtra("phone")
        val authTokenVo = AuthTokenVo()
        authTokenVo.grant_type = GrantType.SMS_CODE.value
        authTokenVo.provider_id = Constants.PROVIDER_ID
        authTokenVo.username = phone
        authTokenVo.code = code
        // The token fields go in the form body of this POST, not in the URL.
        OkGo.post<BaseResponse<AuthTokenEntity>>(MainApi.User.auth_token).params(HttpUtils.objectToParams(authTokenVo)).tag(this)
            .execute(object : JsonCallBack<BaseResponse<AuthTokenEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<AuthTokenEntity>>) {
                    // A body not flagged ok shows its msg and records a failed SMS_CODE login
                    // analytics event with the server code and msg.
                    if (!response.body().isOk) {
                        showToast(response.body().msg)
                        val event = LoginEvent(GrantType.SMS_CODE.value, false)
                        event.addKeyValue("code", response.body().code)
                            .addKeyValue("msg", response.body().msg)
                        JAnalyticsInterface.onEvent(this@LoginSmsActivity, event)
                    }
                }

                override fun onResult(response: BaseResponse<AuthTokenEntity>) {
                    // Only data with a non-null accessToken counts; loginToken is tokenType, a
                    // space, then accessToken, so type Bearer and token abc give "Bearer abc".
                    if (response.data != null && response.data.accessToken != null) {
                        spUtils.putString("refreshToken", response.data.refreshToken)
                        spUtils.putString("loginToken", response.data.tokenType + " " + response.data.accessToken)
                        // isUpMember is true only when share is exactly "Y"; any other value, null
                        // included, opens UpdateShareMemberActivity instead of continuing the
                        // login here.
                        spUtils.putBoolean("isUpMember", response.data.share == "Y")

                        if (response.data.share != "Y") {
                            OpenActManager.get().goActivity(
                                this@LoginSmsActivity,
                                UpdateShareMemberActivity::class.java
                            )
                        } else {
                            // The success analytics event and requestLogin happen only on the
                            // share "Y" branch.
                            val event = LoginEvent(GrantType.SMS_CODE.value, true)
                            JAnalyticsInterface.onEvent(this@LoginSmsActivity, event)
                            requestLogin()
                        }
                    } else {
                        showToast("用户信息不存在")
                    }
                }
            })
    }


    /**
     * 登录接口
     */
    private fun requestLogin() {
        // The payload holds only the fixed source APP and the device IP from CommUtil.
        val map: MutableMap<String, Any> = HashMap()
        map["source"] = "APP"
        map["ipAddress"] = CommUtil.getIpAddress(this)
        customerLoginImple!!.customerLogin(map)
    }

    //去获取验证码
    private fun requestSendCode() {
        // The phone is appended as a path segment after PROVIDER_ID, and the PHONE_CHECK name is
        // sent as the type parameter.
        val phone = intent.getStringExtra("phone")

        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone).tag(this)
            .params("type", MessageTemp.PHONE_CHECK.name).execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    // The lock starts only once the send returns a result.
                    time!!.start()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
            })


    }


    val TAG = "push"

    /**
     * JPush别名设置结果回调，超时（6002）时60秒后重试
     */
    private val mAliasCallback = object : TagAliasCallback {
        // Code 0 is success; 6002 re-posts the same alias to mHandler after 1000 * 60 = 60000 ms,
        // again on each repeated timeout; any other code is only logged.
        override fun gotResult(code: Int, alias: String?, tags: Set<String>?) {
            var logs: String
            when (code) {
                0 -> {
                    logs = "Set tag and alias success"
                    LogTools.i(TAG, logs)
                }
                6002 -> {
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s."
                    LogTools.i(TAG, logs)
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60.toLong())
                }
                else -> {
                    logs = "Failed with errorCode = $code"
                    LogTools.e(TAG, logs)
                }
            }
        }
    }

    /**
     * The what-value shared by setAlias, the 6002 retry and handleMessage.
     */
    private val MSG_SET_ALIAS = 1001

    /**
     * Handler() with no Looper argument binds to the looper of the thread that creates the
     * activity; pending messages are removed in onDestroy.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SET_ALIAS -> {
                    LogTools.d(TAG, "Set alias in handler.")
                    // msg.obj is cast to String; the only senders of MSG_SET_ALIAS shown, setAlias
                    // and the 6002 retry, both pass the alias string.
                    JPushInterface.setAliasAndTags(applicationContext, msg.obj as String, null, mAliasCallback)
                }
                else -> LogTools.i(TAG, "Unhandled msg - " + msg.what)
            }
        }
    }

    /**
     * An empty alias shows a toast and sets nothing.
     */
    private fun setAlias(alias: String) {
        if (TextUtils.isEmpty(alias)) {
            showToast("设备别名为空")
            return
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias))
    }

    override fun getData(customerLoginModel: CustomerLoginModel) {
        // Any code other than "0", null included, shows the server msg and stores nothing.
        if ("0" != customerLoginModel.code) {
            showLong(customerLoginModel.msg)
        } else {
            // customerId is stored under both customerId and memberId, and mobile under both phone
            // and mobile.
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
            spUtils.putString("shopId", customerLoginModel.data.openShopId)

            spUtils.putString("createDate", customerLoginModel.data.createDate)
            spUtils.putString("mustPhoneAuth", customerLoginModel.data.mustPhoneAuth)

            // Failures here are only printed, so the rest of the login still runs.
            try {
                TUIKitConfigs.getConfigs().generalConfig.userNickname = customerLoginModel.data.username
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = customerLoginModel.data.avatar
            } catch (e: Exception) {
                e.printStackTrace()
            }

            CrashReport.setUserId(customerLoginModel.data.customerId)

            // The alias is the customerId; an empty id makes setAlias show a toast instead.
            setAlias(customerLoginModel.data.customerId)


            // LOGIN_SUCC makes subscribers such as LoginWechatActivity finish themselves.
            EventBus.getDefault().post(MyEventBusEvent(ActivityType.LOGIN_SUCC.name))

            // MainActivity is started without finishing this screen.
            startActivity(Intent(this, MainActivity::class.java))


        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String?) {
        showToast(error)
    }

    override fun onDestroy() {
        // Cancelling the timer and dropping queued alias retries stops their callbacks from
        // reaching a destroyed activity.
        time?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
