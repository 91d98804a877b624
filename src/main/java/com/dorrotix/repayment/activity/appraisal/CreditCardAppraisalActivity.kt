/*
 * Runs a two-step credit-card appraisal: first request an SMS code, then verify it and submit the
 * appraisal. getCode checks the name, ID, card and phone fields and sends the code request; on
 * success, getData starts a 60-second countdown on the button and keeps the returned serialNumber.
 * submit checks the entered code and the agreement box, then sends the code check. When the check
 * passes, its getData sends the appraisal request. A successful appraisal opens WebViewActivity
 * with the returned url. The three getData overloads are told apart only by the model type they
 * receive.
 */
package com.dorrotix.repayment.activity.appraisal

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.dorrotix.repayment.R
import com.dorrotix.repayment.activity.WebViewActivity
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.appraisal.AuthSmsCheckModel
import com.dorrotix.repayment.model.appraisal.AuthSmsModel
import com.dorrotix.repayment.model.appraisal.CreditCardAppraisalModel
import com.dorrotix.repayment.presenter.appraisal.authSms.AuthSmsImple
import com.dorrotix.repayment.presenter.appraisal.authSms.AuthSmsListener
import com.dorrotix.repayment.presenter.appraisal.authSmsCheck.AuthSmsCheckImple
import com.dorrotix.repayment.presenter.appraisal.authSmsCheck.AuthSmsCheckListener
import com.dorrotix.repayment.presenter.appraisal.creditCardAppraisal.CreditCardAppraisalImple
import com.dorrotix.repayment.presenter.appraisal.creditCardAppraisal.CreditCardAppraisalListener
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.util.DateUtil
import kotlinx.android.synthetic.main.activity_credit_card_appraisal.*

class CreditCardAppraisalActivity : BaseActivity(), View.OnClickListener, AuthSmsListener, AuthSmsCheckListener, CreditCardAppraisalListener {

    lateinit var authSmsImple: AuthSmsImple
    lateinit var authSmsCheckImple: AuthSmsCheckImple
    lateinit var creditCardAppraisalImple: CreditCardAppraisalImple

    // These four fields are set only in getCode, so the appraisal uses the values from when the
    // code was requested, even if the inputs were edited later; getCode must have run before a
    // successful code check.
    var bankCard: String? = null//银行卡号
    var idCard: String? = null//身份证号
    var phone: String? = null//手机号码
    var name: String? = null//姓名
    // Set in submit from the code input and reused when the appraisal request is built after the
    // check passes.
    var code: String? = null//验证码
    var orderNo = ""//订单号
    // Empty until a code request succeeds; submit sends whatever value is held at that moment.
    var serialNumber = ""//串号

    lateinit var time: TimeCount

    override fun getResourceId(): Int {
        return R.layout.activity_credit_card_appraisal
    }

    override fun initView() {

        title_top_tv_name.text = "信用卡评测"
        title_top_iv_back.setOnClickListener(this)
        credit_card_appraisal_btn_get_code.setOnClickListener(this)
        credit_card_appraisal_agreement.setOnClickListener(this)
        credit_card_appraisal_btn_submit.setOnClickListener(this)

        // orderNo is built once per screen from the device id plus a timestamp. The same value is
        // sent with both the code check and the appraisal request.
        orderNo = CommUtil.getDeviceId(this)+DateUtil.getTimeStamp()

        authSmsImple = AuthSmsImple(this, this)
        authSmsCheckImple = AuthSmsCheckImple(this, this)
        creditCardAppraisalImple = CreditCardAppraisalImple(this, this)
        // Sixty seconds with one tick per second; TimeCount drives the label and clickability of
        // the get-code button.
        time = TimeCount(60000, 1000)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.credit_card_appraisal_btn_get_code -> {
                getCode()
            }
            R.id.credit_card_appraisal_agreement -> {
                toAgreement()
            }
            R.id.credit_card_appraisal_btn_submit -> {
                submit()
            }
        }
    }

    private fun getCode() {
        bankCard = credit_card_appraisal_et_bank_card.text.toString().trim()
        idCard = credit_card_appraisal_et_id_card.text.toString().trim()
        phone = credit_card_appraisal_et_phone.text.toString().trim()
        name = credit_card_appraisal_et_name.text.toString().trim()

        // Checks run in the order name, ID number, card number, phone; the first one that fails
        // shows its toast and stops. The phone must pass CommUtil.isMp, not just be non-empty.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名")
            return
        }

        if (TextUtils.isEmpty(idCard)) {
            showToast("请输入身份证号")
            return
        }

        if (TextUtils.isEmpty(bankCard)) {
            showToast("请输入银行卡号")
            return
        }

        if (!CommUtil.isMp(phone)) {
            showToast("请输入正确手机号")
            return
        }
        val param = mutableMapOf<String, Any>()
        // Each value came from toString().trim() just above, so none of them is null at this
        // point.
        param["bankCard"] = bankCard!!
        param["idCard"] = idCard!!
        param["mobile"] = phone!!
        param["name"] = name!!
        requestForAuthSms(param)
    }

    /**
     * 获取验证码
     */
    private fun requestForAuthSms(requestMap: Map<String, Any>) {
        authSmsImple.authSms(requestMap)
    }

    override fun getData(authSmsModel: AuthSmsModel) {
        if ("0" != authSmsModel.code) {
            showToast(authSmsModel.message)
            return
        }
        // The countdown starts only after the server accepts the code request, so a failed request
        // leaves the button usable.
        time.start()
        // This serial number is sent with both the code check and the appraisal request.
        serialNumber = authSmsModel.data.data.serialNumber
    }

    /**
     * 验证用户输入的验证码
     */
    private fun requestForAuthSmsCheck(requestMap: Map<String, Any>) {
        authSmsCheckImple.authSmsCheck(requestMap)
    }

    override fun getData(authSmsCheckModel: AuthSmsCheckModel) {
        if ("0" != authSmsCheckModel.code) {
            showToast(authSmsCheckModel.message)
            return
        }
        // The response has two layers: code "0" means the call succeeded, and data.data.status "1"
        // means the code matched; otherwise the server's msg is shown.
        if ("1" != authSmsCheckModel.data.data.status) {
            showToast(authSmsCheckModel.data.data.msg)
            return
        }
        // Combines the fields captured in getCode with the code from submit and the screen's
        // orderNo and serialNumber.
        val param = mutableMapOf<String, Any>()
        param["bankCard"] = bankCard!!
        param["idCard"] = idCard!!
        param["identifyingCode"] = code!!
        param["mobile"] = phone!!
        param["name"] = name!!
        param["orderNo"] = orderNo
        param["serialNumber"] = serialNumber
        requestForCreditCardAppraisal(param)
    }

    private fun submit() {

        code = credit_card_appraisal_et_code.text.toString().trim()
        val agree = credit_card_appraisal_checkbox_agree.isChecked

        // The code must be non-empty and the agreement box ticked; only the code, orderNo and
        // serialNumber go to the check.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码")
            return
        }

        if (!agree) {
            showToast("请同意协议")
            return
        }

        val param = mutableMapOf<String, Any>()
        param["identifyingCode"] = code!!
        param["orderNo"] = orderNo
        param["serialNumber"] = serialNumber
        requestForAuthSmsCheck(param)

    }

    /**
     * 信用卡评测
     */
    private fun requestForCreditCardAppraisal(requestMap: Map<String, Any>){
        // memberId is read from spUtils and passed separately from the body map.
        creditCardAppraisalImple.creditCardAppraisal(spUtils.getString("memberId"), requestMap)
    }
    override fun getData(creditCardAppraisalModel: CreditCardAppraisalModel) {
        if ("0" != creditCardAppraisalModel.code) {
            showToast(creditCardAppraisalModel.message)
            return
        }
        val intent = Intent(this, WebViewActivity::class.java)
        // A null url becomes an empty string before it is put into the intent.
        intent.putExtra("url", creditCardAppraisalModel.data.data.url ?: "")
        startActivity(intent)
    }

    override fun onRequestStart() {
        // onRequestStart and onRequestFinish show and hide the loading view that covers all three
        // requests.
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    private fun toAgreement() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "")
        startActivity(intent)
    }

    // An inner class, so it can reach the activity's get-code button directly.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {// 计时完毕时触发
            credit_card_appraisal_btn_get_code.text = "获取验证码"
            credit_card_appraisal_btn_get_code.isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {// 计时过程显示
            credit_card_appraisal_btn_get_code.isClickable = false
            // Integer division truncates, so 42500 ms left shows "42秒"; onFinish restores the
            // label and makes the button clickable again.
            credit_card_appraisal_btn_get_code.text = (millisUntilFinished / 1000).toString() + "秒"
        }
    }

    override fun onDestroy() {
        // The timer is cancelled here so its callbacks do not keep changing the button after the
        // activity is destroyed.
        time.cancel()
        super.onDestroy()
    }
}
