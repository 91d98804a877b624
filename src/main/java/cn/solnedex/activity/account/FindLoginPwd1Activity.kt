/*
 * Runs the first step of recovering a login password by phone. getCode checks the number with
 * CommUtil.isMp and asks the server to send a PHONE_CHECK code. When a result arrives, the
 * 60-second TimeCount starts and locks the get-code label. next checks the number and a non-empty
 * code, then passes both to Register3Activity. The activity registers on the default EventBus in
 * initView, unregisters in onDestroy, and closes itself when a PWD_MODIFY_SUCC event is posted.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 找回登录密码
 */
class FindLoginPwd1Activity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initView to count 60000 ms in 1000 ms ticks. It is started from onResult and
     * cancelled in onDestroy.
     */
    private var time: TimeCount? = null

    override fun getResourceId(): Int {

        return R.layout.activity_find_login_pwd1
    }

    public override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.find_pwd_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.find_pwd_iv_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.find_pwd_tv_get_code).setOnClickListener(this)
        findViewById<Button>(R.id.find_pwd_btn_login).setOnClickListener(this)

        //发送验证码倒计时
        time = TimeCount(60000L, 1000L)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.find_pwd_iv_clear -> findViewById<EditText>(R.id.find_pwd_et_phone).setText("")
            R.id.find_pwd_tv_get_code -> getCode()
            R.id.find_pwd_btn_login -> next()
            R.id.find_pwd_iv_back -> finish()
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        val et_phone = findViewById<EditText>(R.id.find_pwd_et_phone)
        val phoneNumber = et_phone.text.toString().trim { it <= ' ' }

        // The tip is cleared for a valid number and set for an invalid one, so only the latest
        // attempt's message shows.
        if (CommUtil.isMp(phoneNumber)) {
            val tv_tips = findViewById<TextView>(R.id.find_pwd_tv_tips)
            tv_tips.text = ""
            requestSendCode(phoneNumber)
        } else {
            val tv_tips = findViewById<TextView>(R.id.find_pwd_tv_tips)
            tv_tips.text = "请输入有效手机号"
        }
    }

    /**
     * 下一步
     */
    private fun next() {
        val et_phone = findViewById<EditText>(R.id.find_pwd_et_phone)
        val phoneNumber = et_phone.text.toString().trim { it <= ' ' }
        val et_code = findViewById<EditText>(R.id.find_pwd_et_code)
        val code = et_code.text.toString().trim { it <= ' ' }

        var tv_tips: TextView

        // The phone is checked before the code, so when both are bad only the phone message
        // appears. Here the code is only required to be non-empty; it travels on to the next
        // screen as an extra.
        if (!CommUtil.isMp(phoneNumber)) {
            tv_tips = findViewById<TextView>(R.id.find_pwd_tv_tips)
            tv_tips.text = "请输入有效手机号"
            return
        }

        if (code == "") {
            tv_tips = findViewById<TextView>(R.id.find_pwd_tv_tips)
            tv_tips.text = "请输入验证码"
            return
        }

        tv_tips = findViewById<TextView>(R.id.find_pwd_tv_tips)
        tv_tips.text = ""

        val intent = Intent(this, Register3Activity::class.java)
        intent.putExtra("phone", phoneNumber)
        intent.putExtra("code", code)
        startActivity(intent)

    }

    /**
     * 请求发送验证码
     */
    private fun requestSendCode(phoneNumber: String) {
        // The path is send_code/PROVIDER_ID/phone, and the template type is sent as a query
        // parameter. The request is tagged with this activity.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phoneNumber)
                .tag(this)
                .params("type", MessageTemp.PHONE_CHECK.name)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {
                        loadingView!!.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {

                    }

                    override fun onFinish() {
                        loadingView!!.dismiss()
                    }

                    override fun onResult(response: BaseResponse<Any>) {
                        // The countdown starts only when onResult runs, so the label stays
                        // clickable until a result arrives.
                        time!!.start()
                    }

                })
    }

    /**
     * 定义一个倒计时的内部类
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Puts the original label text back and lets the user request another code.
         */
        override fun onFinish() {//计时完毕时触发
            findViewById<TextView>(R.id.find_pwd_tv_get_code).setText("获取验证码")
            findViewById<TextView>(R.id.find_pwd_tv_get_code).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            findViewById<TextView>(R.id.find_pwd_tv_get_code).isClickable = false
            // Integer division truncates, so 42500 ms left shows "42S". Each tick also keeps the
            // label unclickable.
            findViewById<TextView>(R.id.find_pwd_tv_get_code).text = (millisUntilFinished / 1000).toString() + "S"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from touching this activity's views. Unregistering pairs
        // with the register call in initView.
        time?.cancel()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // The event's message is compared with the enum name, so any screen that posts
        // PWD_MODIFY_SUCC closes this one.
        if (messageEvent.message == ActivityType.PWD_MODIFY_SUCC.name) {
            finish()
        }
    }
}
