/*
 * Runs the first registration step. It requests an SMS code for a valid phone number, and on next
 * passes the number and the typed code to Register2StoreActivity. After a send request returns a
 * result, a 60-second countdown disables the get-code label and shows the seconds left. The
 * activity listens on EventBus between initView and onDestroy and finishes when the register_suss
 * message arrives, so this step closes once registration reports success.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 账号注册第一步：手机号与短信验证码，下一步把 "mobile" 与 "smsCode" 交给 Register2StoreActivity。注册成功后关闭。
 */
class Register1StoreActivity : BaseActivity() {
    /**
     * Built in initView and started only from the send-code result callback. It is cancelled in
     * onDestroy.
     */
    private var time: TimeCount? = null

    override fun getResourceId(): Int {
        return R.layout.activity_register1_store
    }

    override fun initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "账号注册"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.reg1_tv_get_code).setOnClickListener { getCode() }
        findViewById<Button>(R.id.reg1_btn_next).setOnClickListener { next() }
        // 60000 ms with 1000 ms ticks: the first tick shows about "60S", and the count drops by
        // one each second.
        time = TimeCount(60000L, 1000L)
    }

    private fun getCode() {
        val phone = findViewById<EditText>(R.id.reg1_et_phone).text.toString().trim { it <= ' ' }
        if (!CommUtil.isMp(phone)) {
            showToast("请输入有效手机号")
            return
        }
        requestSendCode(phone)
    }

    private fun next() {
        val phone = findViewById<EditText>(R.id.reg1_et_phone).text.toString().trim { it <= ' ' }
        val code = findViewById<EditText>(R.id.reg1_et_code).text.toString().trim { it <= ' ' }
        if (!CommUtil.isMp(phone)) {
            showToast("请输入有效手机号")
            return
        }
        // Only emptiness is checked here; the code is passed on as typed.
        if (code == "") {
            showToast("请输入验证码")
            return
        }
        val intent = Intent(this, Register2StoreActivity::class.java)
        intent.putExtra("mobile", phone)
        intent.putExtra("smsCode", code)
        startActivity(intent)
    }

    private fun requestSendCode(phone: String) {
        // The phone number goes in the path after the provider id, and the type parameter names
        // the PHONE_CHECK template. tag(this) ties the request to this activity.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone)
            .tag(this)
            .params("type", MessageTemp.PHONE_CHECK.name)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onResult(response: BaseResponse<Any>) {
                    // The countdown starts only from this result callback; onSuccess above does
                    // nothing.
                    time!!.start()
                }
            })
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Restores the label text and makes it clickable again, so another code can be requested.
         */
        override fun onFinish() {
            findViewById<TextView>(R.id.reg1_tv_get_code).text = "获取验证码"
            findViewById<TextView>(R.id.reg1_tv_get_code).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Locks the label on every tick. For example, with 42500 ms left it shows "42S",
            // because integer division drops the fraction.
            findViewById<TextView>(R.id.reg1_tv_get_code).isClickable = false
            findViewById<TextView>(R.id.reg1_tv_get_code).text = (millisUntilFinished / 1000).toString() + "S"
        }
    }

    override fun onDestroy() {
        // Cancelled before the activity is torn down, so later ticks do not write to its views.
        time?.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.register_suss) {
            finish()
        }
    }
}
