package cn.solnedex.activity.pension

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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.PayMethodStoreActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.model.enumE.MiniPayType
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.ConfirmPayByAccountModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.model.app.code.SmsCodeModel
import cn.solnedex.model.pension.PensionCardBuyModel
import cn.solnedex.model.pension.PensionRechargeModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.ConfirmPayByAccountImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.ConfirmPayByAccountListener
import cn.solnedex.presenter.implview.manager.SmsCodeListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.presenter.pension.buyCard.PensionCardBuyImple
import cn.solnedex.presenter.pension.buyCard.PensionCardBuyListener
import cn.solnedex.presenter.pension.recharge.PensionRechargeImple
import cn.solnedex.presenter.pension.recharge.PensionRechargeListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.dorrotix.repayment.model.enumE.MessageTemp

import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Payment screen for two flows chosen by the "payType" extra: recharge (RECHARGE = 0) and card
 * purchase (BUY_CARD = 1). Any other value, including the -1 default when the extra is missing,
 * makes submit and confirmPay do nothing.
 */
class PensionPaymentStoreActivity : BaseActivity(), View.OnClickListener,
    PensionCardBuyListener,
    PensionRechargeListener,
    ConfirmPayByAccountListener,
    SmsCodeYSTListener,
    BindPhoneYSTListener,
    SmsCodeListener,
    CloudAccountCreateListener {
    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null
    private var bindPhoneYSTImple: BindPhoneYSTImple? = null
    private var pensionCardBuyImple: PensionCardBuyImple? = null
    private var pensionRechargeImple: PensionRechargeImple? = null
    private var confirmPayByAccountImple: ConfirmPayByAccountImple? = null
    private var typeId: Int? = null
    private var customerId: String? = null
    private var phone: String? = null
    private var money: String? = null
    private var smsCodeImple: SmsCodeImple? = null

    private var etCode: EditText? = null
    private var etCodePay: EditText? = null
    private var cloudAccountCreateImple: CloudAccountCreateImple? = null
    private var smsCodeYSTImple: SmsCodeYSTImple? = null
    private var payType: Int? = null
    private var buyCardTypeEnum: String = "OPEN"
    private var uuid: String? = null
    private var bizOrderNo: String? = null

    private val MOBILE: Int = 1
    private var RECHARGE: Int = 0

    private var BUY_CARD: Int = 1

    private val WECHAT = "WECHAT"
    private val ALIPAY = "ALIPAY"
    private val ACCOUNT = "ACCOUNT" // 积分支付
    /**
     * Starts as ACCOUNT, so pressing submit without tapping a method takes the SMS-code route.
     */
    private var payMethodEnum = ACCOUNT /* = kotlin.String */

    /**
     * 绑定手机号
     * */
    private fun bindPhone() {
        // Trimmed before the check, so " 123456 " passes as six digits.
        val code = etCode!!.text.toString().trim()

        if (code.length != 6) {
            showToast("请输入正确的验证码")
            return
        }

        var requestMap = TreeMap<String, Any>()

        requestMap["relateId"] = customerId!!

        requestMap["phone"] = phone!!

        requestMap["identity"] = "CUSTOMER"

        requestMap["code"] = code/* = kotlin.String */

        // The dialog is dismissed right after sending, before the reply. If the bind fails, the
        // user only sees a toast and has to start again from submit.
        requestForBindPhone(requestMap)
        dialog1!!.dismiss()
    }

    private fun clearState() {
        // Resets all three check marks, so setItem leaves exactly one selected.
        findViewById<ImageView>(R.id.pc_iv_zfb_check).setImageResource(R.drawable.checkbox)
        findViewById<ImageView>(R.id.pc_iv_wxzf_check).setImageResource(R.drawable.checkbox)
        findViewById<ImageView>(R.id.pc_iv_bbzf_check).setImageResource(R.drawable.checkbox)
    }

    /**
     * 确认支付
     * */
    private fun confirmPay() {
        // Read from the inline panel pc_pay_ll, which getData(SmsCodeModel) makes visible. The
        // value is not trimmed.
        val code = findViewById<EditText>(R.id.pc_et_input).text.toString()
        if ("" == code || code.length != 6) {
            showToast("请输入正确的验证码！")
            return
        }

        // For ACCOUNT payments this second request carries phone and the SMS code. The request
        // sent from submit for other methods carries neither.
        if (payType != null && payType == RECHARGE) {
            val requestMap = TreeMap<String, Any>()
            // The string extra is parsed here, e.g. "12.50" becomes 12.5. A missing or non-numeric
            // value throws.
            requestMap["amount"] = money!!.toDouble()
            requestMap["relateMan"] = customerId!!
            requestMap["storeIdentityEnum"] = "CUSTOMER"
            requestMap["payMethodEnum"] = payMethodEnum/* = kotlin.String */
            requestMap["paySourceEnum"] = Constants.PAYSOURCE
            requestMap["providerId"] = Constants.PROVIDER_ID
            requestMap["platform"] = Constants.PLATFORM
            requestMap["appId"] = Constants.APP_ID
            requestMap["phone"] = phone!!
            requestMap["code"] = code
            requestForRecharge(requestMap)
        } else if (payType == BUY_CARD) {

            // Unlike the submit path, this map sends no amount and no providerId.
            val requestMap = TreeMap<String, Any>()
            requestMap["buyCardTypeEnum"] = buyCardTypeEnum
            requestMap["customerId"] = customerId!!
            requestMap["payMethodEnum"] = payMethodEnum/* = kotlin.String */
            requestMap["paySourceEnum"] = Constants.PAYSOURCE
            requestMap["typeId"] = typeId!!
            requestMap["platform"] = Constants.PLATFORM
            requestMap["appId"] = Constants.APP_ID
            requestMap["phone"] = phone!!
            requestMap["code"] = code
            requestForPensionBuy(requestMap)
        }
    }


    /**
     * 获取验证码
     * */
    private fun getSmsCode() {
        val requestMap = HashMap<String, Any>()
        requestMap["phone"] = phone!!/* = kotlin.String */
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["appId"] = Constants.APP_ID
        requestForSmsCode(requestMap)
    }

    //拉起小程序支付
    private fun payByMini(requestMap: Map<String, Any>) {
        // The map is turned into parameters on the mini-program page path. No server request is
        // made from this screen for WECHAT.
        CommUtil.toMiniPay(OkHttpManager.getUrlParamsByMap("pages/add/topup/appPay/appPay", requestMap), Bundle())
    }

    private fun requestForBindPhone(requestMap: Map<String, Any>) {
        bindPhoneYSTImple!!.bindPhoneYST(requestMap)
    }

    private fun requestForCloudAccountCreate() {
        val requestMap = HashMap<String, Any>()
        requestMap["identity"] = "CUSTOMER"
        requestMap["memberType"] = "PERSONAL"
        // MOBILE is 1 and is sent as the "source" value.
        requestMap["source"] = MOBILE
        requestMap["relateId"] = customerId!!/* = kotlin.String */
        cloudAccountCreateImple!!.cloudAccountCreate(requestMap)
    }

    private fun requestForConfirm(requestMap: Map<String, Any>) {
        confirmPayByAccountImple!!.confirmPay(requestMap)
    }

    private fun requestForPensionBuy(requestMap: Map<String, Any>) {
        pensionCardBuyImple!!.pensionCardBuy(requestMap)
    }

    private fun requestForRecharge(requestMap: Map<String, Any>) {
        pensionRechargeImple!!.pensionRecharge(requestMap)
    }

    private fun requestForSmsCode(requestMap: Map<String, Any>) {
        // Uses the PHONE_CHECK message template. The reply arrives in getData(SmsCodeModel).
        smsCodeImple!!.getSmsCode(MessageTemp.PHONE_CHECK.name, requestMap)
    }

    /**
     * 获取YST验证码
     */
    private fun requestForYSTCode() {
        // Entry point of the phone-binding chain. It is reached when a buy or recharge reply says
        // PHONE-NOT-BIND, and again after a cloud account is created.
        var requestMap = TreeMap<String, Any>()

        requestMap["relateId"] = customerId!!/* = kotlin.String */

        requestMap["phone"] = phone!!

        requestMap["identity"] = "CUSTOMER"
        smsCodeYSTImple!!.getSmsCodeYST(requestMap)
    }

    private fun setItem(iv: ImageView, code: String) {
        clearState()
        iv.setImageResource(R.drawable.checkbox_s)
        // Only records the choice. Nothing is sent until submit.
        payMethodEnum = code/* = kotlin.String */
    }

    private fun showBindPhoneDialog() {
        val view = LayoutInflater.from(this@PensionPaymentStoreActivity).inflate(R.layout.dialog_payment_input_code, null)
        etCode = view.findViewById<View>(R.id.et_sms_code_input) as EditText
        val bt_confirm = view.findViewById<View>(R.id.sms_code_confirm) as Button
        val bt_cancel = view.findViewById<View>(R.id.sms_code_cancel) as Button

        bt_confirm.setOnClickListener(this)
        bt_cancel.setOnClickListener(this)

        dialog1 = Dialog(this@PensionPaymentStoreActivity, R.style.ActionSheetDialogStyle)
        // Not cancelable, so it closes only through the confirm or cancel buttons.
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    private fun showConfiemPayDialog() {
        val view = LayoutInflater.from(this@PensionPaymentStoreActivity).inflate(R.layout.dialog_payment_confirm_pay, null)
        etCodePay = view.findViewById<View>(R.id.pay_et_sms_code_input) as EditText
        val bt_confirm = view.findViewById<View>(R.id.pay_sms_code_confirm) as Button
        val bt_cancel = view.findViewById<View>(R.id.pay_sms_code_cancel) as Button

        bt_confirm.setOnClickListener(this)
        bt_cancel.setOnClickListener(this)

        dialog2 = Dialog(this@PensionPaymentStoreActivity, R.style.ActionSheetDialogStyle)
        dialog2!!.setCancelable(false)
        dialog2!!.setContentView(view)
        val dialogWindow = dialog2!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog2!!.show()
    }

    /**
     * ACCOUNT only asks for an SMS code here, and the order is sent later by confirmPay. WECHAT
     * hands off to the mini program. ALIPAY sends the order straight away.
     */
    private fun submit() {
        try {
            if (payMethodEnum == ACCOUNT) {
                getSmsCode()
            } else {
                // `payType != null` is always true after initView, because getIntExtra falls back
                // to -1.
                if (payType != null && payType == RECHARGE) {

                    val requestMap = HashMap<String, Any>()
                    requestMap["amount"] = money!!.toDouble()
                    requestMap["relateMan"] = customerId!!
                    requestMap["storeIdentityEnum"] = "CUSTOMER"
                    requestMap["payMethodEnum"] = payMethodEnum/* = kotlin.String */
                    requestMap["paySourceEnum"] = Constants.PAYSOURCE
                    requestMap["providerId"] = Constants.PROVIDER_ID
                    requestMap["appId"] = Constants.APP_ID
                    requestMap["platform"] = Constants.PLATFORM

                    if (payMethodEnum == WECHAT) {
                        requestMap["type"] = MiniPayType.PENSION.name
                        payByMini(requestMap)
                    } else {
                        requestForRecharge(requestMap)
                    }
                } else {
                    if (payType == BUY_CARD) {
                        val requestMap = HashMap<String, Any>()
                        // The buy-card map includes amount here, but recharge and buy-card use
                        // different id keys: relateMan for recharge, customerId for buy-card.
                        requestMap["amount"] = money!!.toDouble()
                        requestMap["typeId"] = typeId!!
                        requestMap["buyCardTypeEnum"] = buyCardTypeEnum
                        requestMap["customerId"] = customerId!!
                        requestMap["payMethodEnum"] = payMethodEnum/* = kotlin.String */
                        requestMap["paySourceEnum"] = Constants.PAYSOURCE
                        requestMap["appId"] = Constants.APP_ID
                        requestMap["platform"] = Constants.PLATFORM
                        if (payMethodEnum == WECHAT) {
                            //拉取小程序
                            requestMap["type"] = MiniPayType.BUYCARD.name
                            payByMini(requestMap)
                        } else {
                            requestForPensionBuy(requestMap)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getData(smsCodeModel: SmsCodeModel) {
        // "0" is the success code. Any other value shows the server message and keeps the code
        // panel hidden.
        if ("0" != smsCodeModel.code) {
            showToast(smsCodeModel.message)
            return
        }

        //显示验证码输入面板
        val layout = findViewById<LinearLayout>(R.id.pc_pay_ll)
        layout.visibility = View.VISIBLE
        uuid = "1"
    }

    override fun initView() {
        val tv = findViewById<TextView>(R.id.title_top_tv_name)
        tv.text = "支付中心"
        customerId = spUtils.getString("customerId")
        phone = spUtils.getString("phone")

        money = intent.getStringExtra("money")
        payType = intent.getIntExtra("payType", -1)
        // A missing extra falls back to "OPEN".
        buyCardTypeEnum = intent.getStringExtra("buyCardTypeEnum") ?: "OPEN"
        // For an upgrade, the card type comes from stored preferences rather than the intent.
        // Otherwise a missing extra gives -1.
        typeId = if (buyCardTypeEnum == "UPGRADE"){
            spUtils.getInt("pensionTypeId")
        }else{
            intent.getIntExtra("typeId", -1)
        }
        // Paired with unregister in onDestroy. It lets a card-purchase success posted elsewhere
        // close this screen.
        EventBus.getDefault().register(this)

        cloudAccountCreateImple = CloudAccountCreateImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        pensionCardBuyImple = PensionCardBuyImple(this, this)
        pensionRechargeImple = PensionRechargeImple(this, this)
        confirmPayByAccountImple = ConfirmPayByAccountImple(this, this)
        smsCodeImple = SmsCodeImple(this, this)
        val tvMoney = findViewById<TextView>(R.id.pc_tv_money)
        tvMoney.text = money

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pc_rl_zfb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pc_rl_wxzf).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pc_rl_bbzf).setOnClickListener(this)
        findViewById<Button>(R.id.pc_bt_submit).setOnClickListener(this)
        findViewById<Button>(R.id.pc_btn_confirm).setOnClickListener(this)
        findViewById<Button>(R.id.pc_btn_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.pc_rl_zfb -> {
                val iv = findViewById<ImageView>(R.id.pc_iv_zfb_check)
                setItem(iv, ALIPAY)
            }
            R.id.pc_rl_wxzf -> {
                val iv = findViewById<ImageView>(R.id.pc_iv_wxzf_check)
                setItem(iv, WECHAT)
            }
            R.id.pc_rl_bbzf -> {
                val iv = findViewById<ImageView>(R.id.pc_iv_bbzf_check)
                setItem(iv, ACCOUNT)
            }

            R.id.pc_bt_submit -> {
                submit()
            }

            R.id.pc_btn_confirm -> {
                confirmPay()
            }

            // Only hides the panel. Any typed code stays in pc_et_input.
            R.id.pc_btn_cancel -> {
                val layout = findViewById<LinearLayout>(R.id.pc_pay_ll)
                layout.visibility = View.GONE
            }

            // These two buttons belong to the bind-phone dialog built in showBindPhoneDialog.
            R.id.sms_code_confirm -> bindPhone()
            R.id.sms_code_cancel -> dialog1!!.dismiss()

            R.id.pay_sms_code_confirm -> confirmPay()
            R.id.pay_sms_code_cancel -> dialog2!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    public fun onEvent(msg: MessageEvent) {
        // This activity also posts this event itself from getData(ConfirmPayByAccountModel) before
        // calling finish().
        if (msg.message == R.string.pension_card_buy_suss) { //养老卡购买成功
            finish()
        }
    }


    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(cloudAccountCreateModel: CloudAccountCreateModel) {
        if ("0" != cloudAccountCreateModel.code) {
            showToast(cloudAccountCreateModel.message)
            return
        }

        requestForYSTCode()
    }

    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        // No cloud account yet: create one first. Its success handler calls requestForYSTCode
        // again, so the code request is repeated once the account exists.
        if (("CLOUD-ACCOUNT-NOT-FOUND" == smsCodeYSTModel.code)) {
            requestForCloudAccountCreate()
            return
        }

        if ("0" != smsCodeYSTModel.code) {
            showToast(smsCodeYSTModel.message)
            return
        }

        // The code was sent, so the user can now enter it in the bind dialog.
        showBindPhoneDialog()
    }

    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {

        if ("0" != bindPhoneYSTModel.code) {
            showToast(bindPhoneYSTModel.message)
            return
        }

        // A successful bind replays submit() with the current method, retrying the order that
        // failed with PHONE-NOT-BIND.
        if (bindPhoneYSTModel.data)
            submit()
    }

    override fun getData(pensionCardBuyModel: PensionCardBuyModel) {
        // The panel is hidden before the code is checked, so it closes on success, on errors and
        // when phone binding is needed.
        val layout = findViewById<LinearLayout>(R.id.pc_pay_ll)
        layout.visibility = View.GONE

        // Starts the bind chain: YST code, optional account creation, bind dialog, then submit()
        // again.
        if ("PHONE-NOT-BIND" ==(pensionCardBuyModel.code)) {
            requestForYSTCode()
            return
        }

        if ("0" != pensionCardBuyModel.code) {
            showToast(pensionCardBuyModel.message)
            return
        }

        try {
            //1.清空输入框
            val etCode = findViewById<EditText>(R.id.pc_et_input)
            etCode.setText("")
            //跳转成功页面
            if (payMethodEnum == "ACCOUNT") {
                CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("支付成功")
                    .setPositiveButton("确定") { di, i ->
                        val intent = Intent(this@PensionPaymentStoreActivity, MainActivity::class.java)
                        // MainActivity is opened on tab 3. This screen is not finished here.
                        intent.putExtra("tab", 3)
                        this@PensionPaymentStoreActivity.startActivity(intent)
                    }.create().show()
            } else {
                val intent = Intent(this@PensionPaymentStoreActivity, PayMethodStoreActivity::class.java)
                intent.putExtra("data", pensionCardBuyModel.data.data)
                intent.putExtra("payMethodEnum", payMethodEnum)
                startActivity(intent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getData(pensionRechargeModel: PensionRechargeModel) {
        val layout = findViewById<LinearLayout>(R.id.pc_pay_ll)
        layout.visibility = View.GONE

        if ("PHONE-NOT-BIND" == pensionRechargeModel.code) {
            requestForYSTCode()
            return
        }

        if ("0" != pensionRechargeModel.code) {
            showToast(pensionRechargeModel.message)
            return
        }

        try {
            //1.清空输入框
            val etCode = findViewById<EditText>(R.id.pc_et_input)
            etCode.setText("")
            //跳转成功页面
            if (payMethodEnum == "ACCOUNT") {
                CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("支付成功")
                    .setPositiveButton("确定") { di, i ->
                        val intent = Intent(this@PensionPaymentStoreActivity, MainActivity::class.java)
                        intent.putExtra("tab", 3)
                        startActivity(intent)
                    }.create().show()
            } else {
                val intent = Intent(this@PensionPaymentStoreActivity, PayMethodStoreActivity::class.java)
                intent.putExtra("data", pensionRechargeModel.data.data)
                intent.putExtra("payMethodEnum", payMethodEnum)
                startActivity(intent)
            }
        } catch (E: Exception) {
            E.printStackTrace()
        }

    }

    override fun getData(confirmPayByAccountModel: ConfirmPayByAccountModel) {
        if ("0" != confirmPayByAccountModel.code) {
            showToast(confirmPayByAccountModel.message)
            return
        }

        // When data is false, nothing happens and no message is shown.
        if (confirmPayByAccountModel.data) {
            val intent = Intent(this@PensionPaymentStoreActivity, PensionRechargeSussActivity::class.java)
            // Exactly one type-specific event is posted. account_pay_complete below is posted in
            // both cases.
            if (payType != null && payType == RECHARGE) {
                EventBus.getDefault().post(MessageEvent(R.string.aidoudou_recharge_suss))
                intent.putExtra("title", "爱豆豆充值")
            } else {
                if (payType == BUY_CARD) {
                    EventBus.getDefault().post(MessageEvent(R.string.pension_card_buy_suss))
                    intent.putExtra("title", "养老卡购买")
                }
            }
            EventBus.getDefault().post(MessageEvent(R.string.account_pay_complete))
            startActivity(intent)
            // Finishing here stops the pension_card_buy_suss event posted above from leaving this
            // screen open.
            finish()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_pension_payment
    }
}
