/*
 * Takes a top-up amount and a payment choice, then hands WECHAT payments to a mini-program page
 * through CommUtil.toMiniPay and sends any other choice to the recharge presenter. A recharge
 * answered with PHONE-NOT-BIND starts a chain of callbacks. The chain requests an SMS code,
 * creates a cloud account first if none exists and then asks again, shows a code dialog, binds the
 * phone, and on success calls submit() again with the current field values. A successful recharge
 * posts account_recharge_complete on EventBus, which this activity also receives and finishes on,
 * and opens PayMethodStoreActivity with the returned data.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.model.enumE.MiniPayType
import cn.solnedex.model.manager.AccountRechargeModel
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.presenter.implpresenter.manager.AccountRechargeImple
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.AccountRechargeListener
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_recharge.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 账户充值
 */
class AccountRechargeStoreActivity : BaseActivity(), View.OnClickListener, AccountRechargeListener,
    CloudAccountCreateListener, SmsCodeYSTListener, BindPhoneYSTListener {

    /**
     * All four presenters are built in initView with this activity passed twice, and each is used
     * with !!, so no request may run before initView.
     */
    var cloudAccountCreateImple: CloudAccountCreateImple? = null
    var accountRechargeImple: AccountRechargeImple? = null
    var smsCodeYSTImple: SmsCodeYSTImple? = null
    var bindPhoneYSTImple: BindPhoneYSTImple? = null
    /**
     * Read once in initView. Every request map requires it to be non-null through !!.
     */
    var customerId: String? = null
    /**
     * Sent as the source value when the cloud account is created.
     */
    val MOBILE = 1
    val WECHAT = "WECHAT"
    val ALIPAY = "ALIPAY"
    /**
     * Defaults to WECHAT. Only the two payment rows change it, and it is read by submit and sent
     * as an extra to PayMethodStoreActivity.
     */
    var payMethodEnum: String = WECHAT
    /**
     * Set by showBindPhoneDialog, so it stays null until an SMS code request succeeds.
     */
    var dialog1: Dialog? = null
    var etCode: EditText? = null

    override fun getResourceId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView() {
        title_top_tv_name.text = "充值"
        // Registered here and unregistered in onDestroy, so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        customerId = spUtils.getString("customerId")
        cloudAccountCreateImple = CloudAccountCreateImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        accountRechargeImple = AccountRechargeImple(this, this)
        recharge_et_money.addTextChangedListener(mTextWatcher)
        title_top_iv_back.setOnClickListener(this)
        recharge_rl_wx.setOnClickListener(this)
        recharge_rl_zfb.setOnClickListener(this)
        recharge_btn_submit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.recharge_rl_wx -> changePayMethod(
                WECHAT,
                recharge_wx_check,
                recharge_zfb_check
            )
            R.id.recharge_rl_zfb -> changePayMethod(
                ALIPAY,
                recharge_zfb_check,
                recharge_wx_check
            )
            R.id.recharge_btn_submit -> submit()
            // Dialog button clicks arrive here because showBindPhoneDialog sets this activity as
            // their listener.
            R.id.sms_code_cancel -> dialog1!!.dismiss()
            R.id.sms_code_confirm -> bindPhone()
        }
    }

    private fun bindPhone() {
        val code = etCode!!.text.toString().trim()
        // Exactly six characters are required after trimming. Anything else shows a toast and
        // leaves the dialog open.
        if(code.length != 6)
            return showToast("请输入正确的验证码")
        val map = TreeMap<String, Any>()
        map["relateId"] = customerId!!
        map["phone"] = spUtils.getString("phone")
        map["identity"] = "CUSTOMER"
        map["code"] = code
        requestForBindPhone(map)
        // The dialog closes as soon as the request is sent, without waiting for the result.
        dialog1!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With the default thread mode, onEvent runs inside the post call, so finish() is called
     * before the following startActivity line in getData runs.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.account_recharge_complete) {
            finish()
        }
    }

    //监听充值金额格式
    var mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Calling setText inside this callback fires it again with the corrected text, and that
        // nested pass finds nothing to change. Example: in "12.345" the dot is at index 2 and
        // 6-1-2=3 digits follow it, so the text is cut to subSequence(0,5) = "12.34" and the
        // cursor moves to the end.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            var s = s

            if (s.toString().contains(".")) {
                if (s.length - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3)
                    recharge_et_money.setText(s)
                    recharge_et_money.setSelection(s.length)
                    showToast("您输入的价格保留两位小数！")
                }
            }
            // substring(0) returns the whole trimmed string, so this matches only when the field
            // is exactly ".". The field then becomes "0." with the cursor after the dot.
            if (s.toString().trim().substring(0) == ".") {
                s = "0$s"
                recharge_et_money.setText(s)
                recharge_et_money.setSelection(2)
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Swaps the checkbox images so that only the chosen row shows as checked.
     */
    private fun changePayMethod(method: String, checkedView: ImageView, uncheckedView: ImageView) {
        payMethodEnum = method
        checkedView.setImageResource(R.drawable.checkbox_s)
        uncheckedView.setImageResource(R.drawable.checkbox)
    }

    private fun submit() {
        val money = recharge_et_money.text.toString()
        when {
            money == "" -> showToast("请输入金额")
            money.toDoubleOrNull() == 0.0 -> showToast("请输入有效金额")
            !CommUtil.isNumberCanWithDot(money) -> showToast("充值金额不是标准的金额格式！")
            else -> {
                val dMoney = money.toDouble()
                // TreeMap keeps the keys sorted. The same map goes either to the mini-program
                // parameters or to the recharge presenter.
                val map = TreeMap<String, Any>()
                map.put("amount", dMoney)
                map["payMethodEnum"] = payMethodEnum
                map["paySourceEnum"] = Constants.PAYSOURCE
                map["providerId"] = Constants.PROVIDER_ID
                map["appId"] = Constants.APP_ID
                map["platform"] = Constants.PLATFORM
                map["relateMan"] = customerId!!
                map["storeIdentityEnum"] = "CUSTOMER"
                // Only non-WECHAT payments reach the server recharge call, so only they can
                // trigger the PHONE-NOT-BIND chain.
                if (payMethodEnum == WECHAT)
                    payByMini(map)
                else
                    requestForRecharge(map)
            }
        }
    }

    private fun payByMini(
        requestMap: MutableMap<String, Any>
    ) {
        // Adds the type key to the caller's map before the map is turned into parameters for the
        // fixed page path. An empty Bundle is passed alongside.
        requestMap["type"] = MiniPayType.BALANCE.name
        CommUtil.toMiniPay(
            OkHttpManager.getUrlParamsByMap(
                "pages/add/topup/appPay/appPay",
                requestMap
            ), Bundle()
        )
    }

    private fun requestForRecharge(requestMap: Map<String, Any>) {
        accountRechargeImple!!.recharge(requestMap)
    }

    private fun requestForCloudAccountCreate() {
        // A successful creation is answered in getData(CloudAccountCreateModel), which calls
        // requestForCode again.
        val map: MutableMap<String, Any> = HashMap()
        map["identity"] = "CUSTOMER"
        map["memberType"] = "PERSONAL"
        map["source"] = MOBILE
        map["relateId"] = customerId!!
        cloudAccountCreateImple!!.cloudAccountCreate(map)
    }

    private fun requestForBindPhone(requestMap: Map<String, Any>) {
        // Only the phone and code entries are read from the map.
        bindPhoneYSTImple!!.bindPhoneYST(requestMap["phone"].toString(), requestMap["code"].toString())
    }

    private fun requestForCode() {
        val map = TreeMap<String, Any>()
        map["relateId"] = customerId!!
        map["phone"] = spUtils.getString("phone")
        map["identity"] = "CUSTOMER"
        // Only the phone value and false reach the presenter. The answer returns in
        // getData(SmsCodeYSTModel).
        smsCodeYSTImple!!.getSmsCodeYST(map["phone"].toString(), false)
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun getData(cloudAccountCreateModel: CloudAccountCreateModel) {
        if ("0" != cloudAccountCreateModel.code) {
            showToast(cloudAccountCreateModel.message)
        } else {
            requestForCode()
        }
    }

    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        // This code is checked before the general code test. It creates the account instead of
        // showing an error, and that creation's success asks for the code again.
        if ("CLOUD-ACCOUNT-NOT-FOUND" == smsCodeYSTModel.code) {
            requestForCloudAccountCreate()
            return
        }
        if ("0" != smsCodeYSTModel.code) {
            showToast(smsCodeYSTModel.message)
        } else {
            showBindPhoneDialog()
        }
    }

    private fun showBindPhoneDialog() {
        // Each call inflates a new layout and replaces dialog1 and etCode, so bindPhone always
        // reads the newest dialog's field.
        val inflate: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code, null)
        etCode = inflate.findViewById(R.id.et_sms_code_input)
        val confirm = inflate.findViewById<Button>(R.id.sms_code_confirm)
        val cancel = inflate.findViewById<Button>(R.id.sms_code_cancel)
        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)
        dialog1 = Dialog(
            this,
            R.style.ActionSheetDialogStyle
        )
        // Because the dialog is not cancelable, back presses and outside taps do not close it.
        // Only the two buttons handled in onClick do.
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window
        dialogWindow.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        // The dialog spans the full width, wraps its content height, and is centered with no
        // offset.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {
        if ("0" != bindPhoneYSTModel.code)
            return showToast(bindPhoneYSTModel.message)
        // When binding succeeds with data true, submit() re-reads the amount and payment choice
        // and sends the recharge again. A false value does nothing.
        if(bindPhoneYSTModel.data)
            submit()
    }

    override fun getData(accountRechargeModel: AccountRechargeModel) {
        // PHONE-NOT-BIND starts the SMS-code path instead of showing the server message.
        if(accountRechargeModel.code == "PHONE-NOT-BIND")
            return requestForCode()
        if ("0" != accountRechargeModel.code)
            showToast(accountRechargeModel.message)
        else {
            try {
                // This post makes onEvent finish this activity, but PayMethodStoreActivity still
                // starts because startActivity follows in the same call.
                EventBus.getDefault().post(MessageEvent(R.string.account_recharge_complete))
                val intent = Intent(this, PayMethodStoreActivity::class.java)
                // Passes the response's inner data and the chosen payment method. Any exception in
                // this block is only printed.
                intent.putExtra("data", accountRechargeModel.data.data)
                intent.putExtra("payMethodEnum", payMethodEnum)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
