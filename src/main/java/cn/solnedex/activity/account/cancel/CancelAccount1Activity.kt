/*
 * Runs the first step of account cancellation. It sends an SMS code to the stored phone on entry
 * and on button taps, then checks the entered code through VerificationCodeImple before it opens
 * step 2. A completed send starts the 60-second TimeCount, which keeps the send button locked.
 * EventBus registration lasts until onDestroy so that CHANGE_PHONE_SUCC from the last step closes
 * this page.
 */
package cn.solnedex.activity.account.cancel

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.app.code.VerificationCodeModel
import cn.solnedex.model.app.code.VerificationCodeVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.app.code.verification.VerificationCodeImple
import cn.solnedex.presenter.app.code.verification.VerificationCodeListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//注销账号
class CancelAccount1Activity : BaseActivity(), VerificationCodeListener {
    /**
     * Created in initView before the first send, because the send's result handler dereferences it
     * with !!.
     */
    private var time: TimeCount? = null
    /**
     * Read from spUtils under "phone". It is used as a path segment of the send URL and as the
     * phone of the code check.
     */
    private var phone: String? = null
    /**
     * The start and finish hooks do nothing, so the code check shows no loading view, and
     * presenter errors appear only as a toast.
     */
    override fun onRequestStart() {}
    override fun onRequestFinish() {}
    override fun showError(error: String) {
        showToast(error)
    }

    //获取验证码
    private fun getSmsCode() {
        // The provider id and phone go in the URL path, and the PHONE_CHECK template name goes in
        // the "type" query parameter.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone)
            .tag(this)
            .params("type", MessageTemp.PHONE_CHECK.name)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onFinish() {
                    // The loading view shown in onStart is dismissed here, so it also hides when
                    // the send fails.
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                // The tip text and the countdown change only when JsonCallBack delivers a result
                // here; onSuccess itself does nothing.
                override fun onResult(response: BaseResponse<Any>) {
                    findViewById<TextView>(R.id.cancel_account_tv_tips).text = "已发送短信至该账号绑定的手机号" + CommUtil.addBarToMobile(phone)
                    time!!.start()
                }
            })
    }

    override fun getData(verificationCodeModel: VerificationCodeModel) {
        // "0" means the code matched and opens step 2. Any other code shows the server message and
        // leaves the user here to retry.
        if ("0" == verificationCodeModel.code) {
            startActivity(Intent(this@CancelAccount1Activity, CancelAccount2Activity::class.java))
        } else {
            showToast(verificationCodeModel.msg)
        }
    }

    private var verificationCodeImple: VerificationCodeImple? = null
    private fun requestForVerificationCode(verificationCodeVo: VerificationCodeVo) {
        verificationCodeImple!!.verificationCode(verificationCodeVo)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_cancel_account
    }

    override fun initView() {

        //EventBus
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "注销账号"
        phone = BasePrivacyActivity.spUtils.getString("phone")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.cancel_account_btn_smscode).setOnClickListener { //获取验证码
            getSmsCode()
        }

        findViewById<TextView>(R.id.cancel_account_tv_tips).setOnClickListener {
        }
        findViewById<Button>(R.id.cancel_account_btn_submit).setOnClickListener { //注销
            submit()
        }

        verificationCodeImple = VerificationCodeImple(this, this)
        // Runs 60,000 ms in 1,000 ms steps. It must be assigned before the getSmsCode call below.
        time = TimeCount(60000, 1000)

        //第一进入页面就发送验证码
        getSmsCode()
    }

    /**
     * 倒计时
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<Button>(R.id.cancel_account_btn_smscode).text = "发送验证码"
            findViewById<Button>(R.id.cancel_account_btn_smscode).isClickable = true
        }

        /**
         * Integer division floors the seconds, so 45,800 ms left shows "45秒". Clickability comes
         * back only in onFinish.
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.cancel_account_btn_smscode).isClickable = false
            findViewById<Button>(R.id.cancel_account_btn_smscode).text =
                "${millisUntilFinished / 1000}秒"
        }
    }

    //提交审核
    private fun submit() {
        val code = findViewById<EditText>(R.id.cancel_account_et_code).text.toString().trim()
        // The input is trimmed first, so a code of only spaces counts as empty.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码!")
            return
        }
        // An unchecked agreement box stops the submit without any message.
        if (!findViewById<CheckBox>(R.id.cancel_account_checkbox).isChecked) {
            return
        }
        val verificationCodeVo = VerificationCodeVo()
        verificationCodeVo.providerId = Constants.PROVIDER_ID
        verificationCodeVo.appId = Constants.APP_ID
        verificationCodeVo.phone = phone
        verificationCodeVo.code = code
        requestForVerificationCode(verificationCodeVo)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Step 3 posts this after a successful cancellation, and every step still open closes
        // itself.
        if (messageEvent.message == ActivityType.CHANGE_PHONE_SUCC.name) {
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelled first so that onTick and onFinish stop touching this page's views once it is
        // destroyed.
        time?.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
