/*
 * Runs a payment screen for an activity order: it reads the activity id, share phone and amount
 * from the launching intent, lets the user pick one of three pay methods, and creates the order
 * through ActivityPayOrderCreateImple. For WECHAT and ALIPAY, submit first asks
 * CloudVerifyCheckImple whether the customer's phone is checked; if not, SmsCodeYSTImple sends a
 * code, the bind dialog collects it, BindPhoneYSTImple binds it and submit runs again. ACCOUNT
 * sends a code over OkGo and collects it in a second dialog before the order is created. The
 * presenters answer through the overloaded getData callbacks, sharing payMethodEnum, both dialogs
 * and their code fields.
 */
package cn.solnedex.activity.travel

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.cloud.CloudAccountInfoModel
import cn.solnedex.model.activity.ActivityPayOrderCreateModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.PayMethod
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.presenter.activity.payOrderCreate.ActivityPayOrderCreateImple
import cn.solnedex.presenter.activity.payOrderCreate.ActivityPayOrderCreateListener
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckImple
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckListener
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.MiniProgramUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_payment_center_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PaymentCenterActActivity : BaseActivity(), View.OnClickListener, ActivityPayOrderCreateListener, SmsCodeYSTListener, BindPhoneYSTListener, CloudVerifyCheckListener {

    /**
     * Intent extras and stored account values read once in initView; submit and confirmPay unwrap
     * them with !!, so a null customerId or mobile throws there.
     */
    private var activityId: String? = null
    private var sharePhone: String? = null
    /**
     * Set from getDoubleExtra, so a missing extra yields 0.0, which is then shown as "0.0".
     */
    private var money: Double? = null
    private var customerId: String? = null
    private var mobile: String? = null
    private lateinit var activityPayOrderCreateImple: ActivityPayOrderCreateImple
    private lateinit var cloudVerifyCheckImple: CloudVerifyCheckImple
    private lateinit var smsCodeYSTImple: SmsCodeYSTImple
    private lateinit var bindPhoneYSTImple: BindPhoneYSTImple
    private var WECHAT = "WECHAT"
    private var ALIPAY = "ALIPAY"
    private var ACCOUNT = "ACCOUNT"
    /**
     * The selected method, written only by setItem and read when building requests and when
     * deciding how to handle the order result.
     */
    private var payMethodEnum: String = WECHAT
    /**
     * dialog1 and etCode belong to the bind-phone dialog; dialog2 and etCodePay belong to the
     * account-pay dialog. Each is replaced every time its dialog is shown.
     */
    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null
    private var etCode: EditText? = null
    private var etCodePay: EditText? = null
    override fun getResourceId(): Int {
        return R.layout.activity_payment_center_activity
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; onEvent only receives events while registered.
        EventBus.getDefault().register(this)
        title_top_tv_name.text = "支付中心"
        activityId = intent.getStringExtra("activityId")
        // A missing share phone becomes an empty string, so the !! in the request builders does
        // not throw for it.
        sharePhone = intent.getStringExtra("sharePhone") ?: ""
        money = intent.getDoubleExtra("money", 0.00)
        customerId = spUtils.getString("customerId")
        mobile = spUtils.getString("mobile")
        // Each presenter is given this activity as context and as its listener, so its results
        // come back to the matching getData overload.
        activityPayOrderCreateImple = ActivityPayOrderCreateImple(this, this)
        cloudVerifyCheckImple = CloudVerifyCheckImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        pc_tv_money.text = money.toString()
        title_top_iv_back.setOnClickListener(this)
        pc_rl_zfb.setOnClickListener(this)
        pc_rl_wxzf.setOnClickListener(this)
        pc_rl_bbzf.setOnClickListener(this)
        pc_bt_submit.setOnClickListener(this)
        pc_btn_confirm.setOnClickListener(this)
        pc_btn_cancel.setOnClickListener(this)
    }

    /**
     * Dialog buttons are routed here as well, because showBindPhoneDialog and showConfirmPayDialog
     * set this activity as their click listener.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_top_iv_back -> finish()
            R.id.pc_btn_cancel -> pc_pay_ll.visibility = View.GONE
            R.id.pc_btn_confirm -> confirmPay()
            R.id.pay_sms_code_cancel -> dialog2?.dismiss()
            R.id.pay_sms_code_confirm -> confirmPay()
            R.id.sms_code_cancel -> dialog1?.dismiss()
            R.id.sms_code_confirm -> bindPhone()
            R.id.pc_rl_zfb -> {
                setItem(pc_iv_zfb_check, ALIPAY)
            }
            R.id.pc_rl_wxzf -> {
                setItem(pc_iv_wxzf_check, WECHAT)
            }
            R.id.pc_rl_bbzf -> {
                setItem(pc_iv_bbzf_check, ACCOUNT)
            }
            R.id.pc_bt_submit -> isBindPhone()
        }
    }

    /**
     * Clearing all three boxes before checking one keeps exactly one shown as selected, matching
     * payMethodEnum.
     */
    private fun setItem(view: ImageView, payMethod: String) {
        clearState()
        view.setImageResource(R.drawable.checkbox_s)
        payMethodEnum = payMethod
    }

    private fun clearState() {
        pc_iv_zfb_check.setImageResource(R.drawable.checkbox)
        pc_iv_wxzf_check.setImageResource(R.drawable.checkbox)
        pc_iv_bbzf_check.setImageResource(R.drawable.checkbox)
    }

    /**
     * The WECHAT and ALIPAY branches compare against PayMethod names; any other value, including
     * ACCOUNT, goes straight to submit without the cloud check.
     */
    private fun isBindPhone() {
        when (payMethodEnum) {
            PayMethod.WECHAT.name -> requestForCloudCheck()
            PayMethod.ALIPAY.name -> requestForCloudCheck()
            else -> {
                submit()
            }
        }
    }

    /**
     * Also called again from the bind-phone and cloud-check callbacks once the phone is confirmed.
     */
    private fun submit() {
        if (payMethodEnum == "ACCOUNT") {
            // The code request and the dialog start together; the order itself is created later in
            // confirmPay.
            getSmsCode()
            showConfirmPayDialog()
        } else {
            // A TreeMap keeps the request keys in sorted order.
            val map = TreeMap<String, Any>()
            map["activityId"] = activityId!!
            map["customerId"] = customerId!!
            map["phone"] = mobile!!
            map["amount"] = money!!
            map["payMethodEnum"] = payMethodEnum
            map["paySourceEnum"] = Constants.PAYSOURCE
            map["platform"] = Constants.PLATFORM
            map["sharePhone"] = sharePhone!!
            map["appId"] = Constants.APP_ID
            map["shopAppId"] = Constants.SHOP_APP_ID
            // WECHAT goes through the mini program when Constants.IS_MINI is set; ALIPAY always
            // uses the order-create request.
            if (payMethodEnum == WECHAT) {
                if (Constants.IS_MINI) {
                    payByMini(map)
                } else {
                    requestForPayOrderCreate(map)
                }
            } else {
                requestForPayOrderCreate(map)
            }
        }
    }

    /**
     * Sends a GET to send_code with the provider id and mobile as path segments and the
     * PHONE_CHECK type as a parameter. The success and result bodies are empty, so only the
     * loading view reacts to this request.
     */
    private fun getSmsCode() {
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + mobile).tag(this)
                .params("type", MessageTemp.PHONE_CHECK.name)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {
                    }

                    override fun onResult(response: BaseResponse<Any>) {
                    }
                })
    }

    /**
     * Inflates the code-entry layout into a non-cancelable centered dialog spanning the full
     * width; its buttons map to sms_code_cancel and sms_code_confirm in onClick.
     */
    private fun showBindPhoneDialog() {
        val dialog = LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code, null, false)
        etCode = dialog.findViewById(R.id.et_sms_code_input)
        val confirmView = dialog.findViewById<Button>(R.id.sms_code_confirm)
        val cancelView = dialog.findViewById<Button>(R.id.sms_code_cancel)
        confirmView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog1?.setCancelable(false)
        dialog1?.setContentView(dialog)
        val dialogWindow = dialog1?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        val lp = dialogWindow?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度
        lp?.x = 0 //设置x坐标
        lp?.y = 0 //设置y坐标
        dialogWindow?.attributes = lp
        dialog1?.show()
    }

    /**
     * Same window setup as the bind dialog, but its buttons map to pay_sms_code_cancel and
     * pay_sms_code_confirm, which call confirmPay.
     */
    private fun showConfirmPayDialog() {
        val dialog = LayoutInflater.from(this).inflate(R.layout.dialog_payment_confirm_pay, null, false)
        etCodePay = dialog.findViewById(R.id.pay_et_sms_code_input)
        val confirmView = dialog.findViewById<Button>(R.id.pay_sms_code_confirm)
        val cancelView = dialog.findViewById<Button>(R.id.pay_sms_code_cancel)
        confirmView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        dialog2 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog2?.setCancelable(false)
        dialog2?.setContentView(dialog)
        val dialogWindow = dialog2?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        val lp = dialogWindow?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT //高度
        lp?.x = 0 //设置x坐标
        lp?.y = 0 //设置y坐标
        dialogWindow?.attributes = lp
        dialog2?.show()
    }

    private fun confirmPay() {
        val code = etCodePay!!.text.toString()
        // Only a six-character code is sent; unlike bindPhone, the text is not trimmed, so spaces
        // count toward the six. Unlike submit's map, this one has a code entry and no amount
        // entry.
        if ("" != code && code.length == 6) {
            val map = TreeMap<String, Any>()
            map["activityId"] = activityId!!
            map["customerId"] = customerId!!
            map["phone"] = mobile!!
            map["payMethodEnum"] = payMethodEnum
            map["paySourceEnum"] = Constants.PAYSOURCE
            map["platform"] = Constants.PLATFORM
            map["sharePhone"] = sharePhone!!
            map["code"] = code
            map["appId"] = Constants.APP_ID
            map["shopAppId"] = Constants.SHOP_APP_ID
            requestForPayOrderCreate(map)
            // The dialog closes only after a valid code has been sent, so a wrong length leaves it
            // open for another try.
            dialog2?.dismiss()
        } else {
            showToast("请输入正确的验证码！")
        }
    }

    private fun bindPhone() {
        // Trimmed first, so "123456 " passes while "12345" shows the toast and keeps the dialog
        // open.
        val code = etCode!!.text.toString().trim()
        if (code.length == 6) {
            requestForBindPhone(mobile!!, code)
            dialog1?.dismiss()
        } else {
            showToast("请输入正确的验证码")
        }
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

    /**
     * Order-create result. A BIND_PHONE code restarts the SMS bind flow instead of reporting
     * success, and any other non-"0" code is shown as a toast.
     */
    override fun getData(activityPayOrderCreateModel: ActivityPayOrderCreateModel) {
        if ("BIND_PHONE" == activityPayOrderCreateModel.code) {
            requestForYSTCode()
            return
        }
        if ("0" != activityPayOrderCreateModel.code) {
            showToast(activityPayOrderCreateModel.msg)
            return
        }
        try {
            // For ACCOUNT the code field is cleared and success is shown directly.
            if (payMethodEnum == ACCOUNT) {
                etCodePay?.setText("")
                showSuccDialog()
            } else {
                // When the response carries a payload string, it is turned into a bitmap, the QR
                // text is read from it and opened through openUri; no payload means success is
                // shown directly.
                if (activityPayOrderCreateModel.data.data != null) {
                    val bitmap = ConvertUtil.stringToBitmap(activityPayOrderCreateModel.data.data)
                    openUri(ConvertUtil.getQrText(bitmap))
                } else {
                    showSuccDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("支付信息解析失败，请重试")
        }

    }

    /**
     * Closing the dialog with its only button finishes the activity; it cannot be dismissed
     * otherwise.
     */
    private fun showSuccDialog() {
        CustomDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("支付成功")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }).create().show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Finishes this screen when another component posts a PAY_ORDER_CREATE_SUSS event.
     */
    @Subscribe
    public fun onEvent(messageEvent: MyEventBusEvent) {
        if (messageEvent.message == ActivityType.PAY_ORDER_CREATE_SUSS.name) {
            finish()
        }
    }

    /**
     * Prefixes the QR text with the alipayqr scheme URI and opens it with ACTION_VIEW; if starting
     * the activity throws, a toast asks the user to install or update the app.
     */
    private fun openUri(url: String) {
        try {
            val alipayqr = "alipayqr://platformapi/startapp?appId=20000067&url="
            val uri = Uri.parse(alipayqr + url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            showToast("支付宝版本过低或未安装支付宝，请下载安装最新版支付宝！")
        }
    }

    private fun payByMini(requestMap: Map<String, Any>) {
        MiniProgramUtils.toMiniPay(this, MiniProgramUtils.PayTypePattern.ACTIVITY, requestMap)
    }

    private fun requestForPayOrderCreate(requestMap: Map<String, Any>) {
        activityPayOrderCreateImple.activityPayOrderCreate(requestMap)
    }

    /**
     * Asks for the cloud account status of this customer with the CUSTOMER identity; the answer
     * arrives in getData(CloudAccountInfoModel).
     */
    private fun requestForCloudCheck() {
        val map = TreeMap<String, Any>()
        map["storeIdentityEnum"] = IdentityType.CUSTOMER.name
        map["relateId"] = customerId!!
        cloudVerifyCheckImple.cloudVerifyCheck(map)
    }

    /**
     * Uses the "phone" preference, not the mobile field used by the bind request; its answer
     * arrives in getData(SmsCodeYSTModel).
     */
    private fun requestForYSTCode() {
        smsCodeYSTImple.getSmsCodeYST(spUtils.getString("phone"), false)
    }

    private fun requestForBindPhone(phone: String, code: String) {
        bindPhoneYSTImple.bindPhoneYST(phone, code)
    }

    /**
     * Only a "0" code with data true re-runs submit; "0" with data false ends the flow silently.
     */
    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {
        if ("0" != bindPhoneYSTModel.code) {
            showToast(bindPhoneYSTModel.msg)
            return
        }
        if (bindPhoneYSTModel.data) {
            submit()
        }
    }

    /**
     * A "0" code means the SMS was sent, so the bind dialog opens for the user to type it.
     */
    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        if ("0" != smsCodeYSTModel.code) {
            showToast(smsCodeYSTModel.msg)
            return
        }
        showBindPhoneDialog()
    }

    /**
     * The phone must be checked before a WECHAT or ALIPAY order is built. A null isPhoneChecked
     * counts as unchecked and requests an SMS code, which then opens the bind dialog.
     */
    override fun getData(cloudAccountInfoModel: CloudAccountInfoModel) {
        // A non-"0" code or missing data stops here with a toast, so the order is never built.
        if ("0" != cloudAccountInfoModel.code) {
            showToast(cloudAccountInfoModel.msg)
            return
        }
        if (cloudAccountInfoModel.data == null) {
            showToast("未开通云账户")
            return
        }
        if ((cloudAccountInfoModel.data.isPhoneChecked ?: "") != "Y") {
            requestForYSTCode()
            return
        }
        submit()
    }

}
