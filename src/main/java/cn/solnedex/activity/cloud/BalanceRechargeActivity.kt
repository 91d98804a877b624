/*
 * Runs a balance top-up screen where the user enters an amount, picks WeChat or Alipay, and
 * submits. For those two methods the submit first asks CloudVerifyCheckImple whether the cloud
 * account's phone is verified; only a "Y" answer leads straight to submit(). Otherwise a dialog
 * walks the user through getting an SMS code and binding the phone, creating the cloud account
 * first if the SMS request reports it missing. Each presenter reports back through one of the
 * overloaded getData callbacks, which decides the next request, so the chain of calls is driven by
 * response codes rather than by one method. A successful recharge yields an encoded QR image whose
 * decoded text is opened through the alipayqr scheme.
 */
package cn.solnedex.activity.cloud

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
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
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.model.account.cloud.CloudAccountInfoModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.PayMethod
import cn.solnedex.model.manager.AccountRechargeModel
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckImple
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckListener
import cn.solnedex.presenter.implpresenter.manager.AccountRechargeImple
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.AccountRechargeListener
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.MiniProgramUtils
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

class BalanceRechargeActivity : BaseActivity(), View.OnClickListener,
    AccountRechargeListener, CloudVerifyCheckListener,
    CloudAccountCreateListener, SmsCodeYSTListener, BindPhoneYSTListener {

    /**
     * Presenters are created in initView and used with !!, so every request method assumes
     * initView has already run.
     */
    private var accountRechargeImple: AccountRechargeImple? = null
    private var bindPhoneYSTImple: BindPhoneYSTImple? = null
    private var cloudAccountCreateImple: CloudAccountCreateImple? = null
    private var cloudVerifyCheckImple: CloudVerifyCheckImple? = null
    /**
     * Read from spUtils under "customerId" and sent as relateMan and relateId; submit() and
     * requestForCloudCheck() assert it is non-null.
     */
    private var customerId: String? = null
    /**
     * One Dialog instance is reused; showBindPhoneWechatDialog replaces its content view on each
     * call, so repeated showings get fresh input state.
     */
    private var dialog1: Dialog? = null
    private var etCode: EditText? = null
    private var smsCodeYSTImple: SmsCodeYSTImple? = null

    /**
     * Sent as the source value when creating a cloud account.
     */
    private var MOBILE: Int = 1
    private var WECHAT: String = "WECHAT"
    private var ALIPAY: String = "ALIPAY"

    /**
     * Starts as WECHAT, so submitting without tapping a method row pays by WeChat.
     */
    private var payMethodEnum: String = WECHAT

    override fun getResourceId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView() {
        val textView = findViewById<TextView>(R.id.title_top_tv_name)
        textView.text = "充值"
        customerId = spUtils.getString("customerId")
        cloudAccountCreateImple = CloudAccountCreateImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        accountRechargeImple = AccountRechargeImple(this, this)
        cloudVerifyCheckImple = CloudVerifyCheckImple(this, this)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        findViewById<EditText>(R.id.recharge_et_money).addTextChangedListener(mTextWatcher)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.recharge_rl_wx).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.recharge_rl_zfb).setOnClickListener(this)
        findViewById<Button>(R.id.recharge_btn_submit).setOnClickListener(this)
    }

    /**
     * The two method rows change only the selection and checkbox images; only the submit button
     * starts any network work.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.recharge_btn_submit -> {
                isBindPhone()
            }
            R.id.recharge_rl_wx -> {
                changePayMethod(
                    method = WECHAT,
                    checkedView = findViewById(R.id.recharge_wx_check),
                    uncheckedView = findViewById(R.id.recharge_zfb_check)
                )
            }
            R.id.recharge_rl_zfb -> {
                changePayMethod(
                    method = ALIPAY,
                    checkedView = findViewById(R.id.recharge_zfb_check),
                    uncheckedView = findViewById(R.id.recharge_wx_check)
                )
            }
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * The presenters call onRequestStart and onRequestFinish around each request, so the loading
     * view covers the whole call.
     */
    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Example: typing "12.345" gives a dot index of 2 and 3 digits after it, so the text
            // is cut to "12.34". Because setText fires this watcher again, the second pass sees
            // only 2 decimals and stops.
            var temp: CharSequence? = s
            //删除多余输入的字（不会显示出来）
            if (temp.toString().contains(".") && temp!!.length - 1 - temp.toString()
                    .indexOf(".") > 2
            ) {
                temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + 3)
                findViewById<EditText>(R.id.recharge_et_money).setText(temp)
                findViewById<EditText>(R.id.recharge_et_money).setSelection(temp.length)
                showToast("你输入的价格保留两位小数！")
            }
            var temp1 = temp.toString().trim { it <= ' ' }
            // substring(0) is the whole string, so this matches only when the trimmed text is
            // exactly ".", which becomes "0." with the cursor after the dot.
            if (temp1.substring(0) == ".") {
                temp1 = "0$temp"
                findViewById<EditText>(R.id.recharge_et_money).setText(temp1)
                findViewById<EditText>(R.id.recharge_et_money).setSelection(2)
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        // A missing cloud account is not shown as an error: the account is created, and its
        // success callback requests the SMS code again.
        if ("CLOUD-ACCOUNT-NOT-FOUND" == smsCodeYSTModel.code) return requestForCloudAccountCreate()
        if ("0" != smsCodeYSTModel.code) return showToast(smsCodeYSTModel.msg)
        showToast("短信发送成功")
    }

    /**
     * A phone counts as verified only when isPhoneChecked is exactly "Y"; null or any other value
     * opens the binding dialog.
     */
    override fun getData(cloudAccountInfoModel: CloudAccountInfoModel) {
        if ("0" != cloudAccountInfoModel.code) return showToast(
            cloudAccountInfoModel.msg
        )
        if (null == cloudAccountInfoModel.data) return showToast("未开通云账户")
        val isPhoneChecked: String? = cloudAccountInfoModel.data.isPhoneChecked
        if ((if (null == isPhoneChecked) "" else isPhoneChecked) != "Y") {
            showBindPhoneWechatDialog()
            return
        }
        submit()
    }

    override fun getData(cloudAccountCreateModel: CloudAccountCreateModel) {
        if ("0" != cloudAccountCreateModel.code) return showToast(
            cloudAccountCreateModel.msg
        )
        // After account creation, the SMS request that failed with CLOUD-ACCOUNT-NOT-FOUND is
        // retried.
        requestForCode()
    }

    override fun getData(accountRechargeModel: AccountRechargeModel) {
        // BIND_PHONE only requests a new SMS code; it does not open the binding dialog itself.
        if ("BIND_PHONE" == accountRechargeModel.code) return requestForCode()
        if ("0" != accountRechargeModel.code) return showToast(accountRechargeModel.msg)
        // The completion event is posted only after the QR image is decoded and handed to openUri;
        // a decoding failure is shown to the user instead.
        try {
            // data.data is turned into a bitmap and its QR content read. A failure at either step,
            // or any other exception in the block, goes to the catch below.
            val text = ConvertUtil.getQrText(
                ConvertUtil.stringToBitmap(
                    accountRechargeModel.data.data
                )
            )
            openUri(text)
            // Posted even if openUri only showed its "Alipay missing" toast, because openUri
            // catches its own exceptions.
            EventBus.getDefault().post(
                MyEventBusEvent(ActivityType.ACCOUNT_RECHARGE_COMPLETE.name)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("支付二维码解析失败，请重试")
        }
    }

    private fun changePayMethod(method: String, checkedView: ImageView, uncheckedView: ImageView) {
        payMethodEnum = method
        checkedView.setImageResource(R.drawable.checkbox_s)
        uncheckedView.setImageResource(R.drawable.checkbox)
    }

    private fun isBindPhone() {
        // Compares against the enum constant names, so any payMethodEnum value matching neither
        // skips the cloud check and submits at once.
        if (payMethodEnum == PayMethod.WECHAT.name || payMethodEnum == PayMethod.ALIPAY.name) {
            requestForCloudCheck()
        } else {
            submit()
        }
    }

    //验证输入金额，数据正确提交充值
    private fun submit() {
        val amountStr = findViewById<EditText>(R.id.recharge_et_money).text.toString()

        if (amountStr == "") {
            showToast("请输入金额")
            return
        } else if (amountStr == "0" || amountStr == "00") {
            showToast("请输入有效金额")
            return
        } else if (!CommUtil.isNumberCanWithDot(amountStr)) {
            showToast("充值金额不是标准的金额格式！")
            return
        }

        val amount = amountStr.toDouble()
        // TreeMap keeps the keys in sorted order for whatever the presenter does with the map; the
        // cloud check map uses the same type.
        val map: MutableMap<String, Any> = TreeMap()
        map["amount"] = amount
        map["payMethodEnum"] = payMethodEnum
        map["paySourceEnum"] = Constants.PAYSOURCE
        map["providerId"] = Constants.PROVIDER_ID
        map["appId"] = Constants.APP_ID
        map["platform"] = Constants.PLATFORM
        map["relateMan"] = customerId!!
        map["storeIdentityEnum"] = IdentityType.CUSTOMER.name

        // WeChat goes to the mini program only when Constants.IS_MINI is set. Otherwise WeChat and
        // Alipay both use the recharge request and its QR result.
        if (payMethodEnum == WECHAT && Constants.IS_MINI) {
            payByMini(map)
        } else {
            requestForRecharge(map)
        }
    }

    //微信支付：跳转到微信小程序进行支付
    private fun payByMini(map: MutableMap<String, Any>) {
        MiniProgramUtils.toMiniPay(this, MiniProgramUtils.PayTypePattern.BALANCE, map)
    }

    /**
     * The decoded QR text is appended to the scheme URL as is. If no app handles the scheme,
     * startActivity throws and the toast asks the user to install or update Alipay.
     */
    private fun openUri(url: String) {
        try {
            val appScheme = "alipayqr://platformapi/startapp?appId=20000067&url=$url"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appScheme)))
        } catch (e: Exception) {
            showToast("支付宝版本过低或未安装支付宝，请下载安装最新版支付宝！")
        }
    }

    private fun requestForBindPhone(phone: String, code: String) {
        bindPhoneYSTImple!!.bindPhoneYST(phone, code)
    }

    /**
     * The dialog closes on any "0" response, but submit() runs only when data is true, so a false
     * result ends the flow silently.
     */
    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {
        if ("0" != bindPhoneYSTModel.code) return showToast(bindPhoneYSTModel.msg)
        dialog1?.dismiss()
        if (bindPhoneYSTModel.data) submit()

    }

    private fun requestForCloudAccountCreate() {
        val map: MutableMap<String, Any> = HashMap()
        map["memberType"] = "PERSONAL"
        map["source"] = MOBILE
        cloudAccountCreateImple!!.cloudAccountCreate(map)
    }

    private fun requestForCloudCheck() {
        val map: MutableMap<String, Any> = TreeMap()
        map["storeIdentityEnum"] = IdentityType.CUSTOMER.name
        map["relateId"] = customerId!!
        cloudVerifyCheckImple!!.cloudVerifyCheck(map)
    }

    /**
     * The phone number comes from spUtils under "phone"; the same key is read again when the code
     * is bound.
     */
    private fun requestForCode() {
        smsCodeYSTImple!!.getSmsCodeYST(spUtils.getString("phone"), false)
    }

    private fun requestForRecharge(map: MutableMap<String, Any>) {
        accountRechargeImple!!.recharge(map)
    }

    /**
     * The local etCode shadows the field of the same name; the click handler reads this freshly
     * inflated view.
     */
    private fun showBindPhoneWechatDialog() {
        val partialAuth = LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code_wechat, null)
        val etCode = partialAuth.findViewById<EditText>(R.id.dialog_et_code)
        val tvSubmit = partialAuth.findViewById<TextView>(R.id.dialog_tv_submit)
        val ivCancel = partialAuth.findViewById<ImageView>(R.id.dialog_iv_cancel)
        // Captured by the click lambda, so the first tap requests a code and relabels the button,
        // and every later tap tries to bind with the typed code.
        var isGetCode = true
        tvSubmit.setOnClickListener {
            if (isGetCode) {
                isGetCode = false
                tvSubmit.text = "确认"
                tvSubmit.setTextColor(resources.getColor(R.color.whilte))
                tvSubmit.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
                requestForCode()
            } else {
                val code = etCode!!.text.toString().trim()
                // Only the length is checked here; a six-character code goes to the server
                // unchanged after trimming.
                if (code.length != 6) return@setOnClickListener showToast("请输入正确的验证码")
                val phone: String = spUtils.getString("phone")
                requestForBindPhone(phone, code)
            }
        }
        ivCancel.setOnClickListener{
            dialog1!!.dismiss()
        }
        dialog1!!.setContentView(partialAuth)
        // The dialog fills the screen width and is centred; its style was fixed when dialog1 was
        // built in initView.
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
}
