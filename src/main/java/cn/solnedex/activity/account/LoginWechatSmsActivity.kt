/*
 * Screen where the user types a six-digit SMS code on an on-screen keypad to bind a phone number
 * to a WeChat sign-in. Each digit fills the next cell in tvList and is appended to tempnum. The
 * sixth digit, or the confirm button, posts the code together with the weChatToken and phone
 * intent extras to the auth-token endpoint. A member response stores the tokens and runs the
 * customer login through CustomerLoginImple, whose getData callback saves the profile and opens
 * MainActivity. A non-member response opens UpdateShareMemberActivity instead.
 */
package cn.solnedex.activity.account

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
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
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.account.login.CustomerLoginImple
import cn.solnedex.presenter.account.login.CustomerLoginListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.jiguang.analytics.android.api.Event
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.analytics.android.api.LoginEvent
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.TagAliasCallback

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs

import org.greenrobot.eventbus.EventBus

class LoginWechatSmsActivity : BaseActivity(), View.OnClickListener, CustomerLoginListener {
    /**
     * Display cells for the six digits, filled left to right. They are assigned in initView, so
     * any digit or delete action before that throws on the !! checks.
     */
    private val tvList = arrayOfNulls<TextView>(6)
    /**
     * Holds the digits typed so far. Its length always equals currentIndex + 1, because addNum,
     * singleDelete and clear each change both values together.
     */
    private var tempnum = ""
    /**
     * Index of the last filled cell, or -1 when no cell is filled.
     */
    private var currentIndex = -1
    private var customerLoginImple: CustomerLoginImple? = null //登录

    /**
     * 输入数字
     */
    private fun addNum(str: String) {
        // Once currentIndex reaches 5, all six cells are full and further digits are ignored. For
        // example, at index 4 the pre-increment moves to cell 5 and the code reaches six digits.
        if (currentIndex < 5) {
            tvList[++currentIndex]!!.text = str
            tempnum += str
            // The request is sent automatically on the sixth digit. Deleting a digit and typing
            // another one sends it again.
            if (tempnum.length == 6) {
                requestWechatBindPhone(tempnum)
            }
        }
    }

    /**
     * 清除内容
     */
    private fun clear() {
        for (textView in tvList) {
            textView!!.text = ""
        }
        currentIndex = -1
        tempnum = ""
    }

    /**
     * 登录
     */
    private fun confirm() {
        // Lets the user resend a complete code by hand, for example after a failed attempt,
        // because the automatic send only happens when a digit is added.
        if (tempnum.length != 6) {
            showToast("请输入6位验证码")
            return
        }
        requestWechatBindPhone(tempnum)
    }

    private fun requestForLogin() {
        // This login body carries only the source and the device IP. It runs after onResult has
        // stored the new loginToken.
        val map: MutableMap<String, Any> = HashMap()
        map["source"] = "APP"
        val ipAddress = CommUtil.getIpAddress(this)
        map["ipAddress"] = ipAddress
        customerLoginImple!!.customerLogin(map)
    }

    private fun requestWechatBindPhone(code: String) {
        // Clears any earlier login token before a new one is requested.
        spUtils!!.putString("loginToken", "")
        // The screen must be started with weChatToken and phone extras. If there is no extras
        // bundle, the !! throws.
        val weChatToken = intent.extras!!.getString("weChatToken")
        val phone = intent.extras!!.getString("phone")
        val vologin = AuthTokenVo()
        // The grant is WECHAT, sent with the WeChat token as username, the phone as bind_mobile
        // and the typed digits as code.
        vologin.grant_type = GrantType.WECHAT.value
        vologin.provider_id = Constants.PROVIDER_ID
        vologin.username = weChatToken
        vologin.bind_mobile = phone
        vologin.code = code
        // The bind parameters travel as the form body of the POST, not in the URL.
        OkGo.post<BaseResponse<AuthTokenEntity>>(MainApi.User.auth_token).params(HttpUtils.objectToParams(vologin)).tag(this)
            .execute(object : JsonCallBack<BaseResponse<AuthTokenEntity>>() {
                override fun onFinish() {
                    // Hides the loading view that onStart showed for this request.
                    loadingView!!.dismiss()
                }

                override fun onStart() {
                    loadingView!!.show()
                }

                override fun onSuccess(response: Response<BaseResponse<AuthTokenEntity>>) {
                    // Only a body whose isOk is false is handled here. Its message is shown, and a
                    // failed WeChat login event carrying the server code and msg is reported to
                    // analytics.
                    if (!response.body().isOk) {
                        showToast(response.body().msg)
                        val event: Event = LoginEvent(
                            GrantType.WECHAT.value,
                            false
                        )
                        event.addKeyValue("code", response.body().code).addKeyValue("msg", response.body().msg)
                        JAnalyticsInterface.onEvent(this@LoginWechatSmsActivity, event)
                    }
                }

                override fun onResult(response: BaseResponse<AuthTokenEntity>) {
                    val data = response.data
                    spUtils!!.putString("refreshToken", data.refreshToken)
                    // The token is saved as tokenType, a space, then accessToken. For example,
                    // "bearer" and "abc" are saved as "bearer abc".
                    spUtils!!.putString("loginToken", data.tokenType + " " + data.accessToken)
                    // isUpMember is true only when share is exactly "Y".
                    spUtils!!.putBoolean("isUpMember", data.share == "Y")
                    // A non-member is sent to UpdateShareMemberActivity and this screen does not
                    // run the customer login. A member gets a successful login event and then
                    // requestForLogin.
                    if (data.share != "Y") {
                        OpenActManager.get().goActivity(
                            this@LoginWechatSmsActivity,
                            UpdateShareMemberActivity::class.java
                        )
                    } else {
                        val event: Event = LoginEvent(
                            GrantType.WECHAT.value,
                            true
                        )
                        JAnalyticsInterface.onEvent(this@LoginWechatSmsActivity, event)
                        requestForLogin()
                    }
                }
            })
    }

    /**
     * 删除数字
     */
    private fun singleDelete() {
        try {
            // This is the same as currentIndex >= 0, so pressing delete on an empty code does
            // nothing. For example, with index 2 and "123", cell 2 is cleared, the index becomes 1
            // and tempnum becomes "12".
            if (currentIndex - 1 >= -1) {
                tvList[currentIndex--]!!.text = ""
                tempnum = tempnum.substring(0, tempnum.length - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.login_customer_sms2_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.login_customer_sms2_btn_confirm).setOnClickListener(this)
        // The order of these cells sets the order in which typed digits appear.
        tvList[0] = findViewById(R.id.tv_pass1)
        tvList[1] = findViewById(R.id.tv_pass2)
        tvList[2] = findViewById(R.id.tv_pass3)
        tvList[3] = findViewById(R.id.tv_pass4)
        tvList[4] = findViewById(R.id.tv_pass5)
        tvList[5] = findViewById(R.id.tv_pass6)
        findViewById<Button>(R.id.button_one).setOnClickListener(this)
        findViewById<Button>(R.id.button_two).setOnClickListener(this)
        findViewById<Button>(R.id.button_three).setOnClickListener(this)
        findViewById<Button>(R.id.button_four).setOnClickListener(this)
        findViewById<Button>(R.id.button_five).setOnClickListener(this)
        findViewById<Button>(R.id.button_six).setOnClickListener(this)
        findViewById<Button>(R.id.button_seven).setOnClickListener(this)
        findViewById<Button>(R.id.button_eight).setOnClickListener(this)
        findViewById<Button>(R.id.button_nine).setOnClickListener(this)
        findViewById<Button>(R.id.button_zero).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.main_delect).setOnClickListener(this)
        // The presenter reports back through this activity's CustomerLoginListener methods:
        // onRequestStart, showError, getData and onRequestFinish.
        customerLoginImple = CustomerLoginImple(this, this)
    }

    override fun onClick(v: View) {
        // Sends keypad buttons to addNum with their digit, the delete area to singleDelete, and
        // handles back and confirm.
        when (v.id) {
            R.id.login_customer_sms2_iv_back -> {
                finish()
            }
            R.id.login_customer_sms2_btn_confirm -> {
                confirm()
            }
            R.id.button_one -> {
                addNum("1")
            }
            R.id.button_two -> {
                addNum("2")
            }
            R.id.button_three -> {
                addNum("3")
            }
            R.id.button_four -> {
                addNum("4")
            }
            R.id.button_five -> {
                addNum("5")
            }
            R.id.button_six -> {
                addNum("6")
            }
            R.id.button_seven -> {
                addNum("7")
            }
            R.id.button_eight -> {
                addNum("8")
            }
            R.id.button_nine -> {
                addNum("9")
            }
            R.id.button_zero -> {
                addNum("0")
            }
            R.id.main_delect -> {
                singleDelete()
            }
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_login_wechat_sms
    }

    override fun onRequestStart() {
        loadingView!!.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(customerLoginModel: CustomerLoginModel) {
        // Only the code "0" counts as a successful login. Any other code just shows the server
        // message.
        if ("0" == customerLoginModel.code) {
            // The customer id is saved under both customerId and memberId, and the mobile number
            // under both phone and mobile.
            spUtils!!.putString("customerId", customerLoginModel.data.customerId)
            spUtils!!.putString("memberId", customerLoginModel.data.customerId)
            spUtils!!.putString("phone", customerLoginModel.data.mobile)
            spUtils!!.putString("mobile", customerLoginModel.data.mobile)
            spUtils!!.putString("username", customerLoginModel.data.username)
            spUtils!!.putString("realState", customerLoginModel.data.realState)
            spUtils!!.putString("realName", customerLoginModel.data.realName)
            spUtils!!.putString("idCard", customerLoginModel.data.idCard)
            spUtils!!.putString("sex", customerLoginModel.data.sex)
            spUtils!!.putString("avatar", customerLoginModel.data.avatar)
            spUtils!!.putString("isOpenShopMerchant", customerLoginModel.data.isOpenShopMerchant)
            spUtils!!.putString("shopId", customerLoginModel.data.openShopId)
            spUtils!!.putString("createDate", customerLoginModel.data.createDate)
            spUtils!!.putString("mustPhoneAuth", customerLoginModel.data.mustPhoneAuth)
            // The chat UI profile is set inside a try block so that an exception there does not
            // stop the rest of the login.
            try {
                TUIKitConfigs.getConfigs().generalConfig.userNickname =
                    customerLoginModel.data.username //个人信息的nickname与您app的nickname一致
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl =
                    customerLoginModel.data.avatar //设置个人信息的头像URL
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Tags crash reports with the customer id and uses the same id as the push alias. It
            // then broadcasts LOGIN_SUCC and opens MainActivity through goActivityKill.
            CrashReport.setUserId(customerLoginModel.data.customerId)
            setAlias(customerLoginModel.data.customerId)
            EventBus.getDefault().post(MyEventBusEvent(ActivityType.LOGIN_SUCC.name))
            OpenActManager.get().goActivityKill(this, MainActivity::class.java)
        } else {
            showToast(customerLoginModel.msg)
        }
    }

    override fun onRequestFinish() {
        loadingView!!.dismiss()
    }

    override fun onDestroy() {
        // Drops every pending message from this handler, including a delayed alias retry, so none
        // is handled after the screen is gone.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    val TAG = "push"
    /**
     * Result of each push alias attempt. Code 0 is logged as success, 6002 schedules a retry, and
     * any other code is logged as an error.
     */
    private val mAliasCallback = TagAliasCallback { i, s, strings ->
        when (i) {
            0 -> {
                LogTools.i(TAG, "Set tag and alias success")
            }
            6002 -> {
                LogTools.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.")
                // Code 6002 is a timeout; the alias is posted again after 60 * 1000 = 60000 ms,
                // and every further timeout schedules another attempt while this screen is not
                // destroyed.
                if (!isDestroyed) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, s), (1000 * 60).toLong())
                }
            }
            else -> {
                LogTools.e(TAG, "Failed with errorCode = $i")
            }
        }
    }

    /**
     * 设置别名
     */
    private fun setAlias(alias: String) {
        // An empty alias only shows a toast, and no request is sent to the push service.
        if (TextUtils.isEmpty(alias)) {
            showToast("设备别名为空")
            return
        }
        // The first attempt goes through the handler, the same path the timeout retries use.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias))
    }

    /**
     * The message code shared by setAlias and the retry in mAliasCallback.
     */
    private val MSG_SET_ALIAS = 1001
    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that builds
     * the activity.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SET_ALIAS -> {
                    LogTools.d(TAG, "Set alias in handler.")
                    // Tags are passed as null, so only the alias taken from msg.obj is set, and
                    // the result comes back through mAliasCallback.
                    JPushInterface.setAliasAndTags(
                        applicationContext,
                        msg.obj as String,
                        null,
                        mAliasCallback
                    )
                }
                else -> LogTools.i(TAG, "Unhandled msg - " + msg.what)
            }
        }
    }
}
