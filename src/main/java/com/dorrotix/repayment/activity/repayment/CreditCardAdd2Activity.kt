/*
 * Collects the remaining details of a credit card whose bank name, abbreviation, channel type and
 * card number arrive in an intent bundle, then runs a two-step flow: request an SMS code, then
 * submit the card with that code. Both requests go through presenters that report back through
 * onRequestStart, onRequestFinish, showError and one of the two getData overloads. A successful
 * SMS request starts a countdown on the code button. A successful add posts a CREDIT_CARD_ADD_SUCC
 * event on the default EventBus and closes the screen.
 */
package com.dorrotix.repayment.activity.repayment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.repayment.CardAddModel
import com.dorrotix.repayment.model.repayment.SendSmsModel
import com.dorrotix.repayment.presenter.repayment.cardAdd.CardAddImple
import com.dorrotix.repayment.presenter.repayment.cardAdd.CardAddListener
import com.dorrotix.repayment.presenter.repayment.sendSms.SendSmsImple
import com.dorrotix.repayment.presenter.repayment.sendSms.SendSmsListener
import com.dorrotix.repayment.util.RSA
import kotlinx.android.synthetic.main.activity_credit_card_add2.*
import org.greenrobot.eventbus.EventBus

/**
 * 添加信用卡
 */
class CreditCardAdd2Activity :BaseActivity(),View.OnClickListener, SendSmsListener, CardAddListener {

    /**
     * Started only when the SMS request returns code "0", and cancelled in onDestroy.
     */
    private var time: TimeCount? =null
    /**
     * Kept from initView; getCode reads cardNo from it, while submit fetches the bundle from the
     * intent again.
     */
    private var bundle: Bundle? =null
    private var bankName: String?=null
    private var bankCode: String?=null
    private var channelType: String?=null
    private var memberId: String?=null
    private var phone: String?=null
    /**
     * Both presenters are built with this activity as both arguments, and their results arrive in
     * the matching getData overload.
     */
    private var sendSmsImple: SendSmsImple? =null
    private var cardAddImple: CardAddImple? =null

    override fun getResourceId(): Int = R.layout.activity_credit_card_add2

    override fun initView() {
        title_top_tv_name.text = "添加信用卡"
        title_top_iv_back.setOnClickListener(this)
        credit_card_add2_tv_get_code.setOnClickListener(this)
        credit_card_add2_btn_submit.setOnClickListener(this)
        // Must be present, because both request builders apply !! to memberId.
        memberId = spUtils.getString("memberId")
        // The launching intent must carry a "bundle" extra, since the following reads use !!;
        // bankCode comes from its "abbreviation" key.
        bundle = intent.getBundleExtra("bundle")
        bankName = bundle!!.getString("bankName")
        bankCode = bundle!!.getString("abbreviation")
        channelType = bundle!!.getString("channelType")
        credit_card_add2_tv_bank_name.text = bankName
        // Runs about 60 seconds in total and ticks once per second.
        time = TimeCount(60000, 1000)
        sendSmsImple = SendSmsImple(this,this)
        cardAddImple = CardAddImple(this,this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.credit_card_add2_tv_get_code -> {
                getCode()
            }
            R.id.credit_card_add2_btn_submit -> {
                submit()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode(){
        // Checks run in order (phone, bill day, repay day, CVV2, validity), and the first failure
        // shows a toast and returns with no request sent.
        phone = credit_card_add2_et_phone.text.toString().trim()
        var cvv2 = credit_card_add2_et_cvn2.text.toString().trim()
        var billDay = credit_card_add2_et_bill.text.toString().trim()
        var repayDay = credit_card_add2_et_repayment.text.toString().trim()
        var validity = credit_card_add2_et_validity.text.toString().trim()

       if (phone == ""){
           showToast("请输入银行预留手机号")
           return
       }
        if (phone!!.length != 11){
            showToast("手机号格式不正确")
            return
        }

        // The day must be exactly two characters, so "05" passes and "5" is rejected before any
        // range check; "32" then fails the 1..31 range.
        if (billDay.length != 2){
            showToast("请输入2位账单日")
            return
        } else {
            var billday = billDay.toInt()
            if (1 > billday || 31 < billday){
                showToast("请输入正确的账单日")
                return
            }
        }
        if (repayDay.length != 2){
            showToast("请输入2位还款日")
            return
        } else {
            var repayday = repayDay.toInt()
            if (1 > repayday || 31 < repayday){
                showToast("请输入正确的还款日")
                return
            }
        }

        if (cvv2.length != 3){
            showToast("请输入3位校验码")
            return
        }

        if (validity.length != 4){
            showToast("请输入正确的有效期")
            return
        }

        var cardNo = bundle!!.getString("cardNo")

        // Unlike the add request, this map carries no bankId or smsCode.
        var requestMap = HashMap<String, Any>()
        requestMap.put("bankName",bankName!!)
        requestMap.put("mobile",phone!!)
        requestMap.put("memberId",memberId!!)
        requestMap.put("billDay",billDay)
        requestMap.put("repayDay",repayDay)
        requestMap.put("channelType",channelType!!)
        requestMap.put("cardNo",cardNo!!)
        // CVV2 and validity are RSA-encrypted before sending, while the other fields go as plain
        // text.
        requestMap.put("cvv2", RSA.encryptedDataOnJava(cvv2, RSA.STR_PUBLIC_KEY))
        requestMap.put("validity",RSA.encryptedDataOnJava(validity, RSA.STR_PUBLIC_KEY))

        requestForSendSms(requestMap)
    }

    private fun requestForSendSms(requestMap: Map<String, Any>) {
        sendSmsImple!!.sendSms(requestMap)
    }

    override fun onRequestStart() {
        loadingView.show()
    }
    override fun showError(error: String) {
        showToast(error)
    }
    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun getData(sendSmsModel: SendSmsModel) {
        // Any code other than "0" shows the server message, and the button stays clickable because
        // the timer never starts.
        if (sendSmsModel.code != "0"){
            showToast(sendSmsModel.message)
        } else {
            time!!.start()
        }
    }

    /**
     * 验证码发送倒计时
     **/
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Restores the button label and makes it clickable again once the countdown ends.
         */
        override fun onFinish() {
            credit_card_add2_tv_get_code.text = "发送短信验证"
            credit_card_add2_tv_get_code.isClickable = true
        }

        /**
         * Clickability is cleared on every tick, and the label shows whole seconds left, e.g.
         * 42500 ms gives "42秒".
         */
        override fun onTick(millisUntilFinished: Long) {
            credit_card_add2_tv_get_code.isClickable = false
            credit_card_add2_tv_get_code.text = (millisUntilFinished / 1000).toString() + "秒"

        }
    }

    override fun onDestroy() {
        // Cancelling stops further ticks from updating views after the activity is destroyed.
        time?.cancel()
        super.onDestroy()
    }

    /**
     * Repeats getCode's field checks and also requires a non-empty SMS code, but it does not check
     * the phone length.
     */
    private fun submit(){
        phone = credit_card_add2_et_phone.text.toString().trim()
        var cvv2 = credit_card_add2_et_cvn2.text.toString().trim()
        var billDay = credit_card_add2_et_bill.text.toString().trim()
        var repayDay = credit_card_add2_et_repayment.text.toString().trim()
        var validity = credit_card_add2_et_validity.text.toString().trim()
        var sms_code = credit_card_add2_et_code.text.toString().trim()
       if (phone == ""){
           showToast("请输入银行预留手机号")
           return
       }
        if (sms_code == ""){
            showToast("请输入验证码")
            return
        }
        // Both the length and the 1–31 range of the days are checked here as well.
        if (billDay.length != 2 || (billDay.toIntOrNull() ?: 0) !in 1..31){
            showToast("请输入正确的账单日")
            return
        }
        // toIntOrNull maps non-numeric input such as "ab" to 0, which falls outside 1..31, so bad
        // text is rejected here rather than throwing.
        if (repayDay.length != 2 || (repayDay.toIntOrNull() ?: 0) !in 1..31){
            showToast("请输入正确的还款日")
            return
        }

        if (cvv2.length != 3){
            showToast("请输入3位校验码")
            return
        }

        if (validity.length != 4){
            showToast("请输入正确的有效期")
            return
        }

        // This local bundle shadows the field and is read from the intent again.
        var bundle = intent.getBundleExtra("bundle")
        var cardNo = bundle!!.getString("cardNo")

        // Unlike the SMS map, this adds bankId, taken from the bundle's abbreviation, and the
        // user's smsCode.
        var requestMap = HashMap<String, Any>()
        requestMap.put("bankId",bankCode!!)
        requestMap.put("bankName",bankName!!)
        requestMap.put("mobile",phone!!)
        requestMap.put("memberId",memberId!!)
        requestMap.put("channelType",channelType!!)
        requestMap.put("billDay",billDay)
        requestMap.put("repayDay",repayDay)
        requestMap.put("cardNo",cardNo!!)
        requestMap.put("smsCode",sms_code)
        requestMap.put("cvv2",RSA.encryptedDataOnJava(cvv2, RSA.STR_PUBLIC_KEY))
        requestMap.put("validity",RSA.encryptedDataOnJava(validity, RSA.STR_PUBLIC_KEY))

        requestForCardAdd(requestMap)
    }

    private fun requestForCardAdd(requestMap: Map<String, Any>) {
        cardAddImple!!.cardAdd(requestMap)
    }

    override fun getData(cardAddModel: CardAddModel) {
        // A non-"0" code shows the message and keeps the screen open so the user can retry.
        if (cardAddModel.code != "0"){
            showToast(cardAddModel.message)
        } else {
            // Posts the enum name as the event payload to any subscribers on the default bus
            // before closing.
            EventBus.getDefault().post(MessageEvent(ActivityType.CREDIT_CARD_ADD_SUCC.name))

            finish()
        }
    }
}
