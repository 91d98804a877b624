/*
 * Drives a two-step phone binding: the user first requests a verification message for a phone,
 * then submits that phone with the received code. initView creates both presenters, reads
 * customerId from stored preferences, and builds the countdown timer, so it must run before any
 * click. Each presenter reports back through onRequestStart/onRequestFinish, which toggle a shared
 * loading view, and through showError or one of the two getData overloads. Only a send-message
 * reply with code "0" starts a 60-second countdown that blocks the get-code link. Only a bind
 * reply with code "0" opens CloudAuthActivity.
 */
package cn.solnedex.activity.cloud

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.CloudBindPhoneModel
import cn.solnedex.model.account.cloud.CloudSendMessageModel
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.presenter.cloud.bindPhone.CloudBindPhoneImple
import cn.solnedex.presenter.cloud.bindPhone.CloudBindPhoneListener
import cn.solnedex.presenter.cloud.sendMessage.CloudSendMessageImple
import cn.solnedex.presenter.cloud.sendMessage.CloudSendMessageListener
import cn.solnedex.util.OpenActManager

/*
    获取验证码
 */
class PhoneVerificationActivity : BaseActivity(), View.OnClickListener
    , CloudSendMessageListener, CloudBindPhoneListener {

    // Both presenters are assigned in initView and dereferenced with !!, so any request made
    // before initView throws.
    private var cloudSendMessageImple: CloudSendMessageImple? = null
    private var cloudBindPhoneImple: CloudBindPhoneImple? = null

    // Read once in initView. getCode and next both use customerId!!, so a missing stored value
    // makes either click throw a NullPointerException.
    private var customerId: String? = null

    /*
        获取验证码
     */
    private fun getCode() {
        val etPhone: EditText = findViewById(R.id.gvc_et_phone)
        // Only an empty trimmed value is rejected. Any other text is sent as the phone without a
        // format check.
        val phone = etPhone.text.toString().trim()
        if (phone == "") {
            showToast("请输入手机号")
            return
        }
        // The send-message request carries the enum name of CUSTOMER as identity, customerId as
        // relateId, and the phone.
        val map : MutableMap<String,Any> = HashMap()
        map["identity"] = IdentityType.CUSTOMER.name
        map["relateId"] = customerId!!
        map["phone"] = phone
        requestForSendMessage(map)
    }

    /*
        下一步
     */
    private fun next() {
        val etPhone: EditText = findViewById(R.id.gvc_et_phone)
        val phone = etPhone.text.toString().trim()
        val etCode: EditText = findViewById(R.id.gvc_et_code)
        val code = etCode.text.toString().trim()
        // The phone is checked before the code, so with both fields empty only the phone toast
        // appears.
        if (phone == "") {
            showToast("请输入手机号")
            return
        }
        if (code == "") {
            showToast("请输入验证码")
            return
        }
        // The bind request uses the same three keys as getCode plus the entered code.
        val map : MutableMap<String,Any> = HashMap()
        map["identity"] = IdentityType.CUSTOMER.name
        map["relateId"] = customerId!!
        map["phone"] = phone
        map["code"] = code
        requestForBindPhone(map)

    }

    /*
        绑定手机
     */
    private fun requestForBindPhone(requestMap: Map<String, Any>) {
        cloudBindPhoneImple!!.cloudBindPhone(requestMap!!)
    }

    /*
        获取验证码
     */
    private fun requestForSendMessage(requestMap: Map<String, Any>) {
        cloudSendMessageImple!!.cloudSendMessage(requestMap!!)
    }

    // This overload handles the send-message reply. A code of "0" starts the countdown. Any other
    // code shows the server message and leaves the link clickable so the user can retry.
    override fun getData(cloudSendMessageModel: CloudSendMessageModel) {
        if (cloudSendMessageModel.code == "0") {
            time!!.start()
        } else {
            showToast(cloudSendMessageModel.getMsg())
        }
    }

    override fun initView() {
        val tvTitle: TextView = findViewById(R.id.title_top_tv_name)
        tvTitle.text = "云账户"

        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        val ivBack: ImageView = findViewById(R.id.title_top_iv_back)
        ivBack.setOnClickListener(this)
        val tvGetCode: TextView = findViewById(R.id.gvc_tv_get_code)
        tvGetCode.setOnClickListener(this)
        val btnNext: Button = findViewById(R.id.gvc_btn_next)
        btnNext.setOnClickListener(this)

        cloudSendMessageImple = CloudSendMessageImple(this, this)
        cloudBindPhoneImple = CloudBindPhoneImple(this, this)
        // 60000 ms in total with 1000 ms ticks. The label shows millisUntilFinished / 1000, so it
        // counts from about 60秒 down by one each second. onFinish then restores the link.
        time = TimeCount(60000, 1000)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_get_verification_code
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.gvc_btn_next -> next()
            R.id.gvc_tv_get_code -> getCode()
            R.id.title_top_iv_back -> finish()
        }
    }

    // Paired with onRequestStart around each presenter call. The loading view is a static on
    // BasePrivacyActivity, so it is shared across screens.
    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    // This overload handles the bind reply. On code "0", navigation is handed to OpenActManager
    // with CloudAuthActivity as the target. Otherwise the server message is shown.
    override fun getData(cloudBindPhoneModel: CloudBindPhoneModel) {
        if (cloudBindPhoneModel.code == "0") {
            OpenActManager.get().goActivityKill(this, CloudAuthActivity::class.java)
        } else {
            showToast(cloudBindPhoneModel.getMsg())
        }
    }

    // Assigned in initView. The timer is cancelled in onDestroy so that ticks stop touching this
    // activity's views after it is gone.
    private var time: TimeCount? = null

    override fun onDestroy() {
        time?.cancel()
        super.onDestroy()
    }

    // Inner class so onTick and onFinish can reach the activity's findViewById.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() { // 计时完毕时触发
            val tvGetCode: TextView = findViewById(R.id.gvc_tv_get_code)
            tvGetCode.text = "发送验证码"
            tvGetCode.isClickable = true
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) { // 计时过程显示
            val tvGetCode: TextView = findViewById(R.id.gvc_tv_get_code)
            // Clickable is cleared on every tick, which stops repeated taps from sending another
            // message mid-countdown. onFinish sets it back to true.
            tvGetCode.isClickable = false
            tvGetCode.text = "${millisUntilFinished / 1000}秒"
        }
    }
}
