/*
 * Handles payment of an open-shop order: it shows the amount, lets the user pick WeChat or Alipay,
 * and submits. A WeChat submit builds a mini-program page URL from the request map and passes it
 * to CommUtil.toMiniPay. An Alipay submit goes to the pay-order presenter, and a good reply opens
 * PayMethodStoreActivity. A PHONE-NOT-BIND reply starts a chain: request an SMS code, create a
 * cloud account first if none is found, take the code in a dialog, bind the phone, then submit
 * again.
 */
package cn.solnedex.activity.setUpShop

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.PayMethodStoreActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.model.enumE.MiniPayType
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.model.setUpShop.OpenShopPayOrderCreateModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.presenter.setUpShop.openShopPayOrderCreate.OpenShopPayOrderCreateImple
import cn.solnedex.presenter.setUpShop.openShopPayOrderCreate.OpenShopPayOrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import java.util.TreeMap

/**
 * The activity is the callback for all four presenters created in initView; each result arrives
 * through the getData overload for its model type, and loading and errors arrive through the
 * shared methods below.
 */
class OpenShopPaymentActivity : BaseActivity(), View.OnClickListener, OpenShopPayOrderCreateListener, SmsCodeYSTListener, BindPhoneYSTListener, CloudAccountCreateListener {

    private var customerId: String? = null
    private var openShopOrderNo: String? = null

    private var openShopPayOrderCreateImple: OpenShopPayOrderCreateImple? = null
    private var smsCodeYSTImple: SmsCodeYSTImple? = null
    private var bindPhoneYSTImple: BindPhoneYSTImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_open_shop_payment
    }

    private var etCode: EditText? = null

    private var cloudAccountCreateImple: CloudAccountCreateImple? = null

    private var dialog1: Dialog? = null

    /**
     * These strings are both the selection state and the literal payMethodEnum value sent to the
     * server and passed on to PayMethodStoreActivity.
     */
    private var WECHAT = "WECHAT"
    private var ALIPAY = "ALIPAY"
    private var payMethodEnum = WECHAT

    private var amount: Double = 0.0

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "支付中心"
        customerId = spUtils.getString("customerId")
        openShopOrderNo = intent.getStringExtra("openShopOrderNo")
        // The "amount" extra is read in cents and turned into yuan, e.g. 500 becomes 5.0; a
        // missing extra gives 0.0.
        amount = intent.getIntExtra("amount",0).toDouble() * 0.01
        // Only shows the amount; submit sends the amount field, so edits to this text are not
        // sent.
        findViewById<EditText>(R.id.recharge_et_money).setText(amount.toString())
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        cloudAccountCreateImple = CloudAccountCreateImple(this, this)
        openShopPayOrderCreateImple = OpenShopPayOrderCreateImple(this, this)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.recharge_rl_wx).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.recharge_rl_zfb).setOnClickListener(this)
        findViewById<Button>(R.id.recharge_btn_submit).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.recharge_rl_wx -> changePayMethod(
                WECHAT,
                findViewById(R.id.recharge_wx_check),
                findViewById(R.id.recharge_zfb_check)
            )
            R.id.recharge_rl_zfb -> changePayMethod(
                ALIPAY,
                findViewById(R.id.recharge_zfb_check),
                findViewById(R.id.recharge_wx_check)
            )
            R.id.recharge_btn_submit -> {
                submit()
            }
            // The dialog buttons share this listener; these ids can only arrive after
            // showBindPhoneDialog has set dialog1.
            R.id.sms_code_confirm -> bindPhone()
            R.id.sms_code_cancel -> {
                dialog1!!.dismiss()
            }
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * A missing cloud account is handled before the generic code check, so the chain goes on to
     * account creation instead of showing a toast.
     */
    override fun getData(bean: SmsCodeYSTModel) {
        if ("CLOUD-ACCOUNT-NOT-FOUND" == bean.code) {
            requestForCloudAccountCreate()
            return
        }
        if ("0" != bean.code) {
            showToast(bean.message)
            return
        }
        showBindPhoneDialog()
    }

    /**
     * Sends the stored phone to the SMS presenter; the !! throws if no phone is saved in spUtils.
     */
    private fun requestForCode() {
        val map = TreeMap<String, Any>()
        map["relateId"] = customerId!!
        val phone = spUtils.getString("phone")
        map["phone"] = phone!!
        map["identity"] = "CUSTOMER"
        smsCodeYSTImple!!.getSmsCodeYST(phone!!, false)
    }

    /**
     * The dialog is not cancelable, so only the confirm or cancel button closes it; etCode is
     * replaced on every call and always points at the current dialog's field.
     */
    private fun showBindPhoneDialog() {
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code, null)
        etCode = v.findViewById(R.id.et_sms_code_input)
        val tvConfirm: Button = v.findViewById(R.id.sms_code_confirm)
        val tvCancel: Button = v.findViewById(R.id.sms_code_cancel)
        tvConfirm.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(v)
        val window = dialog1!!.window
        window!!.setGravity(Gravity.CENTER)
        val lpDialog1 = window.attributes
        lpDialog1.width = WindowManager.LayoutParams.MATCH_PARENT
        lpDialog1.height = WindowManager.LayoutParams.WRAP_CONTENT
        lpDialog1.x = 0
        lpDialog1.y = 0
        window.attributes = lpDialog1
        dialog1!!.show()
    }

    /**
     * Resubmits only when the code is "0" and data is true; a false data value ends the flow
     * silently.
     */
    override fun getData(bean: BindPhoneYSTModel) {
        if ("0" != bean.code) {
            showToast(bean.message)
            return
        }
        if (bean.data) //绑定成功，支付
        {
            submit()
        }
    }

    /**
     * Once the account exists, the SMS code is requested again, which leads on to the bind dialog.
     */
    override fun getData(bean: CloudAccountCreateModel) {
        if ("0" != bean.code) {
            showToast(bean.message)
            return
        }
        requestForCode()
    }

    /**
     * PHONE-NOT-BIND is checked first so that it starts the binding chain instead of showing a
     * toast; any exception while starting the next activity is only printed.
     */
    override fun getData(bean: OpenShopPayOrderCreateModel) {
        if (bean.code == "PHONE-NOT-BIND") {
            requestForCode()
            return
        }
        if ("0" != bean.code) {
            showToast(bean.message)
            return
        }
        try {
            val intent = Intent(this, PayMethodStoreActivity::class.java)
            intent.putExtra("data", bean.data.data)
            intent.putExtra("payMethodEnum", payMethodEnum)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first image gets the selected icon and the second the unselected one, so callers pass
     * the chosen row's icon first.
     */
    private fun changePayMethod(type: String, normal: ImageView, other: ImageView) {
        payMethodEnum = type
        normal.setImageResource(R.drawable.check_blue)
        other.setImageResource(R.drawable.checkbox)
    }

    /**
     * The TreeMap keeps its keys in sorted order, which also sets the order of the URL parameters
     * in payByMini; openShopOrderNo and phone throw if they are absent.
     */
    private fun submit() {
        val map = TreeMap<String, Any>()
        map["openShopOrderNo"] = openShopOrderNo!!
        map["amount"] = amount
        val phone = spUtils.getString("phone")
        map["phone"] = phone!!
        map["payMethodEnum"] = payMethodEnum
        val paysource = Constants.PAYSOURCE
        map["paySourceEnum"] = paysource
        val platform = Constants.PLATFORM
        map["platform"] = platform
        map["appId"] = Constants.APP_ID
        map["shopAppId"] = Constants.SHOP_APP_ID

        if (payMethodEnum == WECHAT) {
            payByMini(map)
            return
        }
        requestForPayOrderCreate(map)
    }

    /**
     * Sent as the "source" value when creating the cloud account.
     */
    private var MOBILE = 1 // 手机号
    private fun requestForCloudAccountCreate() {
        val map = HashMap<String, Any>()
        map["identity"] = "CUSTOMER"
        map["memberType"] = "PERSONAL"
        map["source"] = MOBILE
        map["relateId"] = customerId!!
        cloudAccountCreateImple!!.cloudAccountCreate(map)
    }

    /**
     * Only phone and code reach the presenter; a missing key becomes the text "null" through
     * toString.
     */
    private fun requestForBindPhone(requestMap: Map<String, Any>) {
        bindPhoneYSTImple!!.bindPhoneYST(requestMap["phone"].toString(), requestMap["code"].toString())
    }

    /**
     * The trimmed code must have exactly six characters, e.g. "12345" is rejected and the dialog
     * stays open; a valid code closes the dialog as soon as the request is sent.
     */
    private fun bindPhone() {
        val code = etCode!!.text.toString().trim()
        if (code.length != 6) {
            showToast("请输入正确的验证码")
            return
        }
        val map = TreeMap<String, Any>()
        map["relateId"] = customerId!!
        map["phone"] = spUtils.getString("phone")!!
        map["identity"] = "CUSTOMER"
        map["code"] = code
        requestForBindPhone(map)
        dialog1!!.dismiss()
    }

    private fun requestForPayOrderCreate(requestMap: Map<String, Any>) {
        openShopPayOrderCreateImple!!.openShopPayOrderCreate(requestMap)
    }

    /**
     * Adds customerId and the OPENSHOP type to the caller's map, then encodes every entry as query
     * parameters on the mini-program page path.
     */
    private fun payByMini(requestMap: MutableMap<String, Any>) {
        requestMap["customerId"] = customerId!!
        requestMap["type"] = MiniPayType.OPENSHOP.name
        CommUtil.toMiniPay(
            OkHttpManager.getUrlParamsByMap(
                "pages/add/topup/appPay/appPay",
                requestMap
            ), Bundle()
        )
    }
}
