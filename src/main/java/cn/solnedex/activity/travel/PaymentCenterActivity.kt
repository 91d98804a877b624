/*
 * Runs the payment screen for an activity order. It reads the activity id, an optional sharer
 * phone and the amount from the launching intent, then lets the user pick WeChat, Alipay or
 * account payment. Results from the presenters come back through the getData overloads. WeChat
 * hands the order to a mini-program payment and Alipay creates the order directly. Account payment
 * first requests an SMS code and collects it in a dialog. If the server answers PHONE-NOT-BIND, a
 * second dialog takes a binding code, and a successful bind reruns submit.
 */
package cn.solnedex.activity.travel

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import cn.solnedex.activity.PayMethodStoreActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.activity.ActivityPayOrderCreateModel
import cn.solnedex.model.enumE.MiniPayType
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.model.app.code.SmsCodeModel
import cn.solnedex.presenter.activity.payOrderCreate.ActivityPayOrderCreateImple
import cn.solnedex.presenter.activity.payOrderCreate.ActivityPayOrderCreateListener
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.SmsCodeListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.dorrotix.repayment.model.enumE.MessageTemp

import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @Description:支付中心
 */
class PaymentCenterActivity : BaseActivity(), View.OnClickListener,
    ActivityPayOrderCreateListener, SmsCodeYSTListener,
    BindPhoneYSTListener,SmsCodeListener {

    override fun getResourceId(): Int {
        return R.layout.activity_payment_center_activity
    }

    /**
     * Presenters created in initView; each reports back through the listener callbacks below, so
     * they are non-null once initView has run.
     */
    var activityPayOrderCreateImple: ActivityPayOrderCreateImple? = null
    var smsCodeYSTImple: SmsCodeYSTImple? = null
    var bindPhoneYSTImple: BindPhoneYSTImple? = null
    var smsCodeImple: SmsCodeImple? = null
    /**
     * customerId and mobile are read from stored preferences in initView and go into the order,
     * SMS and bind requests with !!.
     */
    var customerId: String? = null
    var mobile: String? = null
    /**
     * Method codes stored in payMethodEnum and sent as the payMethodEnum request value; submit
     * compares against the literal "ACCOUNT", which equals ACCOUNT.
     */
    var WECHAT = "WECHAT"
    var ALIPAY = "ALIPAY"
    var ACCOUNT = "ACCOUNT"
    /**
     * Selected method, WECHAT until the user taps another row; setItem is the only place that
     * changes it.
     */
    var payMethodEnum : String = WECHAT
    var sharePhone: String? = null
    var activityId: String? = null
    /**
     * Set in initView with a default of 0.0 when the extra is missing, so it is non-null
     * afterwards.
     */
    var money: Double? = null
    var paySource: String? = null
    var bizOrderNo :String? = null

    /**
     * dialog1 holds the phone-binding code dialog and dialog2 the account-payment code dialog;
     * each is replaced whenever its show method runs again.
     */
    var dialog1: Dialog? = null
    var dialog2: Dialog? = null


    override fun initView() {
        val tv_top_title_name: TextView = findViewById(R.id.title_top_tv_name)
        tv_top_title_name.setText("支付中心")
        activityId = getIntent().getStringExtra("activityId")
        sharePhone = getIntent().getStringExtra("sharePhone")
        money = getIntent().getDoubleExtra("money", 0.0)


        customerId = spUtils.getString("customerId")
        mobile = spUtils.getString("mobile")
        // Registration lets onEvent receive the order-created event, including the one this screen
        // posts itself; onDestroy unregisters.
        EventBus.getDefault().register(this)
        activityPayOrderCreateImple = ActivityPayOrderCreateImple(this, this)
        smsCodeImple = SmsCodeImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        //金额
        val tv_pc_money: TextView = findViewById(R.id.pc_tv_money)
        // Shows the Double's own text form, so an amount of 100 appears as 100.0.
        tv_pc_money.setText(money.toString() + "")
        var img_back: ImageView = findViewById(R.id.title_top_iv_back);
        img_back.setOnClickListener(this)
        val pc_rl_zfb: RelativeLayout = findViewById(R.id.pc_rl_zfb)
        pc_rl_zfb.setOnClickListener(this)
        val pc_rl_wxzf: RelativeLayout = findViewById(R.id.pc_rl_wxzf)
        pc_rl_wxzf.setOnClickListener(this)
        val pc_rl_bbzf: RelativeLayout = findViewById(R.id.pc_rl_bbzf)
        pc_rl_bbzf.setOnClickListener(this)
        val pc_bt_submit: Button = findViewById(R.id.pc_bt_submit)
        pc_bt_submit.setOnClickListener(this)
        val pc_btn_confirm: Button = findViewById(R.id.pc_btn_confirm)
        pc_btn_confirm.setOnClickListener(this)
        val pc_btn_cancel: Button = findViewById(R.id.pc_btn_cancel)
        pc_btn_cancel.setOnClickListener(this)
    }

    /**
     * Also handles the buttons inside both dialogs, because showBindPhoneDialog and
     * showConfirmPayDialog register this activity as their click listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.pc_rl_zfb -> {
                val pcIvZfbCheck : ImageView = findViewById<ImageView>(R.id.pc_iv_zfb_check)
                setItem(pcIvZfbCheck, ALIPAY)
            }
            R.id.pc_rl_wxzf -> {
                val pcIvWxzfCheck : ImageView = findViewById(R.id.pc_iv_wxzf_check)
                setItem(pcIvWxzfCheck, WECHAT)
            }
            R.id.pc_rl_bbzf -> {
                val pcIvBbzfCheck : ImageView = findViewById(R.id.pc_iv_bbzf_check)
                setItem(pcIvBbzfCheck, ACCOUNT)
            }
            R.id.pc_bt_submit -> submit()
            // This cancel button exists only in the dialog1 view, so the click can only arrive
            // after showBindPhoneDialog has set dialog1.
            R.id.sms_code_cancel -> dialog1!!.dismiss()
            R.id.pc_btn_confirm -> confirmPay()
            // The screen's confirm button and the dialog's confirm button run the same code check
            // and order request.
            R.id.pay_sms_code_confirm -> confirmPay()
            R.id.sms_code_confirm -> bindPhone()
            R.id.pay_sms_code_cancel -> dialog2!!.dismiss()
            // Hides the pc_pay_ll panel without changing the selected method.
            R.id.pc_btn_cancel -> {
                val rlPay : LinearLayout = findViewById(R.id.pc_pay_ll)
                rlPay.visibility = View.GONE
            }
        }
    }

    /**
     * 绑定手机
     */
    var etCode: EditText? = null

    /**
     * Validates the code typed into the binding dialog and asks the server to bind the stored
     * phone; the result arrives in getData(BindPhoneYSTModel).
     */
    private fun bindPhone() {
        val s = etCode!!.text.toString()
        // Trimmed before the length check, so "123456 " counts as six characters, while "12345" is
        // rejected and the dialog stays open.
        val smsCode = s.trim()
        if (smsCode.length != 6) {
            showToast("请输入正确的验证码")
            return
        }
        var requestYstMap: MutableMap<String, Any> = TreeMap()
        requestYstMap["bizUserId"] = customerId!!
        requestYstMap["phone"] = mobile!!
        requestYstMap["code"] = smsCode
        requestForBindPhone(requestYstMap)
        // Dismissed only after a valid code was sent, so a rejected code leaves the dialog up for
        // another try.
        dialog1!!.dismiss()
    }

    /**
     * 确认支付
     */
    var etCodePay: EditText? = null

    /**
     * Sends the account-payment order with the SMS code from dialog2; unlike bindPhone, the text
     * is not trimmed, so any six characters pass the check.
     */
    private fun confirmPay() {
        val s = etCodePay!!.text.toString()
        if ("" == s || s.length != 6) {
            showToast("请输入正确的验证码！")
        } else {
            // Same keys as the non-account order in submit, but without amount and with the code
            // added; TreeMap keeps the keys in sorted order.
            var requestMap: MutableMap<String, Any> = TreeMap()
            requestMap["activityId"] = activityId!!
            requestMap["customerId"] = customerId!!
            requestMap["phone"] = mobile!!
            requestMap["payMethodEnum"] = payMethodEnum
            requestMap["paySourceEnum"] = Constants.PAYSOURCE
            requestMap["platform"] = Constants.PLATFORM
            // sharePhone is included only when the launching intent supplied a non-empty value.
            if (!TextUtils.isEmpty(sharePhone)) {
                requestMap["sharePhone"] = sharePhone!!
            }
            requestMap["code"] = s
            requestMap["appId"] = Constants.APP_ID
            requestMap["shopAppId"] = Constants.SHOP_APP_ID
            requestForPayOrderCreate(requestMap)
            dialog2!!.dismiss()
        }
    }


    //支付方式的选择
    private fun setItem(iv: ImageView, button: String) {
        // All three check images are reset first so exactly one row shows as checked, matching the
        // new payMethodEnum.
        clearState()//将所有状态置为不选中
        iv.setImageResource(R.drawable.checkbox_s)
        payMethodEnum = button
    }

    private fun clearState() {
        val pcIvZfbCheck : ImageView = findViewById(R.id.pc_iv_zfb_check)
        pcIvZfbCheck!!.setImageResource(R.drawable.checkbox)
        val pcIvWxzfCheck : ImageView = findViewById(R.id.pc_iv_wxzf_check)
        pcIvWxzfCheck!!.setImageResource(R.drawable.checkbox)
        val pcIvBbzfCheck : ImageView = findViewById(R.id.pc_iv_bbzf_check)
        pcIvBbzfCheck!!.setImageResource(R.drawable.checkbox)
    }

    /**
     * Starts payment for the selected method. Account payment requests an SMS code and opens the
     * code dialog, and the order is created later in confirmPay. Otherwise the order map is built
     * here: WeChat goes to the mini-program path and Alipay to the order-create request.
     * getData(BindPhoneYSTModel) calls this again after a phone bind.
     */
    private fun submit() {
        //1.先判断选择的是哪种支付方价
        if (payMethodEnum == "ACCOUNT") {
            //账户支付
            getSmsCode()
            // The dialog opens right away; it does not wait for getData(SmsCodeModel), which only
            // reports failures.
            showConfirmPayDialog()
        } else {
            //进行提交订单请求，获得支付数据
            var requestMap: MutableMap<String, Any> = TreeMap()
            requestMap["activityId"] = activityId!!
            requestMap["customerId"] = customerId!!
            requestMap["phone"] = mobile!!
            requestMap["amount"] = money!!
            requestMap["payMethodEnum"] = payMethodEnum
            requestMap["paySourceEnum"] = Constants.PAYSOURCE
            requestMap["platform"] = Constants.PLATFORM
            if (!TextUtils.isEmpty(sharePhone)) {
                requestMap["sharePhone"] = sharePhone!!
            }
            requestMap["appId"] = Constants.APP_ID
            requestMap["shopAppId"] = Constants.SHOP_APP_ID
            // Only WECHAT leaves the app's own order request; ALIPAY reaches the else branch.
            if (payMethodEnum == WECHAT) {
                payByMini(requestMap)
            } else {
                requestForPayOrderCreate(requestMap)
            }
        }
    }

    /***********************请求网络数据的方法****************************/

    private fun requestForPayOrderCreate(requestMap: Map<String, Any>) {
        activityPayOrderCreateImple!!.activityPayOrderCreate(requestMap)
    }

    /**
     * Shared by all presenters, so one loading view covers every request made from this screen.
     */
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
     * Result of the order-create request. PHONE-NOT-BIND starts the binding flow, any other code
     * except "0" is shown as a toast, and "0" finishes according to the payment method.
     */
    override fun getData(activityPayOrderCreateModel: ActivityPayOrderCreateModel) {
        if (activityPayOrderCreateModel.code == "PHONE-NOT-BIND") {
            //去绑定手机
            requestForYSTCode()
        } else {
            if ("0" != activityPayOrderCreateModel.code) {
                showToast(activityPayOrderCreateModel.message)
            } else {
                try {
                    // For account payment the code field is cleared and a non-cancellable dialog
                    // closes the screen when confirmed.
                    if (payMethodEnum == ACCOUNT) {
                        etCodePay!!.setText("")
                        var builder: CustomDialog.Builder =
                            CustomDialog.Builder(this)
                        builder.setCancelable(false)
                            .setTitle("提示")
                            .setMessage("支付成功").setPositiveButton("确定",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        finish()
                                    }
                                }).create().show()
                    } else {
                        // EventBus's default posting mode delivers this at once to every
                        // registered subscriber, including this activity's onEvent, which calls
                        // finish.
                        EventBus.getDefault().post(MessageEvent(R.string.pay_order_creat_suss))
                        // Payment data from the server is passed to PayMethodStoreActivity along
                        // with the chosen method; without data, a success dialog is shown instead.
                        if (activityPayOrderCreateModel.data.data != null) {
                            val intent = Intent(this, PayMethodStoreActivity::class.java)
                            intent.putExtra("data", activityPayOrderCreateModel.data.data)
                            intent.putExtra("payMethodEnum", payMethodEnum)
                            startActivity(intent)
                        } else {
                            var builder: CustomDialog.Builder =
                                CustomDialog.Builder(this)
                            builder.setCancelable(false)
                                .setTitle("提示")
                                .setMessage("支付成功")
                                .setPositiveButton(
                                    "确定",
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            finish()
                                        }
                                    }).create().show()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while building the dialogs or the intent is only printed, and
                    // the screen is left as it was.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private fun requestForYSTCode() {
        // Starts the binding flow: getSmsCodeYST is called with the stored mobile, and its reply
        // in getData(SmsCodeYSTModel) opens the binding dialog.
        var requestYstMap: MutableMap<String, Any> = TreeMap()
        requestYstMap["bizUserId"] = customerId!!
        requestYstMap["memberType"] = "PERSONAL"
        requestYstMap["source"] = "MOBILE"
        smsCodeYSTImple!!.getSmsCodeYST(mobile!!, false)
    }

    /**
     * Only a "0" code with data true reruns submit, so the order is retried with the newly bound
     * phone; "0" with false does nothing.
     */
    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {
        if ("0" != bindPhoneYSTModel.code) {
            showToast(bindPhoneYSTModel.message)
        } else {
            if (bindPhoneYSTModel.data) {
                submit()
            }
        }
    }

    /**
     * A successful code request opens the binding dialog; any other code is shown as a toast and
     * the flow stops.
     */
    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        if ("0" != smsCodeYSTModel.code) {
            showToast(smsCodeYSTModel.message)
        } else {
            showBindPhoneDialog()
        }
    }

    /**
     * 发送短信验证码
     */
    private fun getSmsCode() {
        // Request for the account-payment SMS code, sent under the PHONE_CHECK template name.
        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["phone"] = mobile!!
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["appId"] = Constants.APP_ID
        requestForSmsCode(requestMap)
    }

    //请求发送验证码
    private fun requestForSmsCode(requestMap: Map<String, Any>) {
        smsCodeImple!!.getSmsCode(MessageTemp.PHONE_CHECK.name, requestMap)
    }

    /**
     * Only failures are reported here; success needs no action because submit has already shown
     * the code dialog.
     */
    override fun getData(smsCodeModel: SmsCodeModel) {
        if ("0" != smsCodeModel.code) {
            showToast(smsCodeModel.message)
        }
    }

    //请求绑定手机
    private fun requestForBindPhone(requestMap: Map<String, Any>) {
        // Only the phone and code values of the map reach the presenter, each converted with
        // toString.
        bindPhoneYSTImple!!.bindPhoneYST(requestMap["phone"].toString(), requestMap["code"].toString())
    }

    /**
     * 绑定手机号dialog
     */
    private fun showBindPhoneDialog() {
        // Builds a fresh dialog1 each time, and etCode points at the new input, so bindPhone reads
        // the latest dialog.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_payment_input_code, null)
        etCode = view.findViewById(R.id.et_sms_code_input)
        val yesButton = view.findViewById<Button>(R.id.sms_code_confirm)
        val noButton = view.findViewById<Button>(R.id.sms_code_cancel)
        yesButton.setOnClickListener(this)
        noButton.setOnClickListener(this)

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // Not cancellable, so the dialog closes only through its own buttons.
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(view)
        val window = dialog1!!.window
        window!!.setGravity(Gravity.CENTER)
        val wl = window.attributes
        // Full width and content height, centred with no offset.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        wl.x = 0
        wl.y = 0
        window.attributes = wl
        dialog1!!.show()
    }

    /**
     * 快捷支付确认支付dialog
     */
    private fun showConfirmPayDialog() {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_payment_confirm_pay, null)
        // etCodePay is replaced with each new dialog, so confirmPay reads the current input.
        etCodePay = view.findViewById(R.id.pay_et_sms_code_input)
        val yesButton = view.findViewById<Button>(R.id.pay_sms_code_confirm)
        val noButton = view.findViewById<Button>(R.id.pay_sms_code_cancel)
        yesButton.setOnClickListener(this)
        noButton.setOnClickListener(this)
        dialog2 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog2!!.setCancelable(false)
        dialog2!!.setContentView(view)
        val window = dialog2!!.window
        window!!.setGravity(Gravity.CENTER)
        val wl = window.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        wl.x = 0
        wl.y = 0
        window.attributes = wl
        dialog2!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接收EventBus发送的消息
     *
     * @param msg
     */
    @Subscribe
    fun onEvent(msg: MessageEvent) {
        // Only the order-created message closes the screen; other MessageEvent values are ignored.
        if (msg.getMessage() == R.string.pay_order_creat_suss) {
            finish()
        }
    }

    /**
     * 调小程序Pay
     */
    private fun payByMini(requestMap: MutableMap<String, Any>) {
        // Adds the ACTIVITY type, then every entry, amount included, becomes a URL parameter on
        // the mini-program page path passed to CommUtil.toMiniPay with an empty Bundle.
        requestMap["type"] = MiniPayType.ACTIVITY.name
        val bundle = Bundle()
        CommUtil.toMiniPay(
            OkHttpManager.getUrlParamsByMap("pages/add/topup/appPay/appPay", requestMap),
            bundle
        )


    }
}
