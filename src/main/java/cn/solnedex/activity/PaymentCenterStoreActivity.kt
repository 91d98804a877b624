/*
 * Runs a checkout screen: it reads order number, amount and source from the launching intent, lets
 * the user pick WECHAT, ALIPAY or ACCOUNT, and submits. WECHAT opens a mini-program page built
 * from the order fields. ALIPAY sends a create-order request whose reply leads to a success dialog
 * or PayMethodStoreActivity. ACCOUNT first sends an SMS code and opens a code dialog, then sends
 * the create-order request with that code. A PHONE-NOT-BIND reply starts a callback chain (request
 * a code, create a cloud account if missing, bind the phone) that ends by calling submit again.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.content.DialogInterface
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
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.model.enumE.MiniPayType
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.ConfirmPayByAccountModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.model.manager.order.PayOrderCreateModel
import cn.solnedex.model.app.code.SmsCodeModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.ConfirmPayByAccountImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implpresenter.manager.order.PayOrderCreateImple
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.ConfirmPayByAccountListener
import cn.solnedex.presenter.implview.manager.SmsCodeListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.presenter.implview.manager.order.PayOrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import com.dorrotix.repayment.model.enumE.MessageTemp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap
import java.util.TreeMap

/**
 * Implements every presenter listener itself, so one activity instance receives the loading, error
 * and result callbacks of all six presenters; the getData overloads are told apart only by model
 * type.
 */
class PaymentCenterStoreActivity : BaseActivity(), View.OnClickListener, PayOrderCreateListener, ConfirmPayByAccountListener, SmsCodeYSTListener, BindPhoneYSTListener, SmsCodeListener, CloudAccountCreateListener {
    /* 处理业务逻辑 */
    var payOrderCreatImple: PayOrderCreateImple? = null
    /**
     * These presenters are non-null only after initView has run; every call site dereferences them
     * with !!.
     */
    var bindPhoneYSTImple: BindPhoneYSTImple? = null
    var smsCodeYSTImple: SmsCodeYSTImple? = null
    var smsCodeImple: SmsCodeImple? = null
    var confirmPayByAccountImple: ConfirmPayByAccountImple? = null
    var cloudAccountCreateImple: CloudAccountCreateImple? = null
    /*** 定义成员变量 */
    /* 生成订单时传递的金额 */
    var money: Double? = null
    /**
     * Sent as the source value when creating a cloud account.
     */
    var MOBILE = 1
    /* 支付方式 微信 支付宝 管家账户 */
    var WECHAT = "WECHAT"
    /**
     * setItem stores one of these three strings in payMethodEnum; submit compares against them and
     * sends the same string to the server.
     */
    var ALIPAY = "ALIPAY"
    var ACCOUNT = "ACCOUNT"
    /* 支付方式 */
    var payMethodEnum: String = WECHAT
    /* 订单编号 */
    var orderNo: String? = null
    /* 业务订单号 */
    var bizOrderNo: String? = null
    /* 手机号 */
    var phone: String? = null
    /*用户Id*/
    var customerId: String? = null
    /**
     * Intent extra "source". Only an exact match of Constants.PAYSOURCE_PRODUCT sends that value
     * as paySourceEnum; anything else, null included, sends Constants.PAYSOURCE.
     */
    var paySource: String? = null
    /*弹出输入验证码的对话框*/
    var dialog1: Dialog? = null
    /**
     * dialog1 holds the bind-phone code dialog and dialog2 the account-payment confirm dialog;
     * each is rebuilt on every show and dismissed from onClick by its own button ids.
     */
    var dialog2: Dialog? = null
    /*---管家账户绑定手机号模块*/
    var etCode: EditText? = null

    /* 确认支付验证码输入框 */
    var etCodePay: EditText? = null

    override fun getResourceId(): Int {
        return R.layout.activity_payment_center
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.title_top_tv_name)
        tvTitle.text = "支付中心"

        /* 初始化数据 */
        money = intent.getDoubleExtra("money", 0.0)
        // submit and confirmPay dereference orderNo and phone with !!, so both must be present for
        // any payment request to be built.
        orderNo = intent.getStringExtra("orderNo")
        paySource = intent.getStringExtra("source")
        customerId = spUtils.getString("customerId")
        phone = spUtils.getString("phone")

        // Registered so onEvent can finish this screen; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Each presenter gets this activity both as context and as listener, so its result lands
        // in the matching getData overload below.
        cloudAccountCreateImple = CloudAccountCreateImple(this, this)
        payOrderCreatImple = PayOrderCreateImple(this, this)
        confirmPayByAccountImple = ConfirmPayByAccountImple(this, this)
        smsCodeImple = SmsCodeImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        /* 订单金额 */
        val tvMoney = findViewById<TextView>(R.id.pc_tv_money)
        // money is not null here because getDoubleExtra falls back to 0.0; for example 88.5
        // becomes the string "88.5" before formatting.
        tvMoney.text = "合计：" + CommUtil.getCurrencyFormt(money.toString()) + "元"

        /*关闭页面**/
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        /* 选择支付方式 */
        findViewById<RelativeLayout>(R.id.pc_rl_zfb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pc_rl_wxzf).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pc_rl_bbzf).setOnClickListener(this)
        /* 确认支付 */
        findViewById<Button>(R.id.pc_bt_submit).setOnClickListener(this)
        // the layout's other 提交 is PaymentCenterActivity's
        findViewById<Button>(R.id.pc_btn_submit).visibility = View.GONE
        // The bottom panel's confirm button runs the same confirmPay as the dialog's
        // pay_sms_code_confirm id.
        findViewById<Button>(R.id.pc_btn_confirm).setOnClickListener(this)
        findViewById<Button>(R.id.pc_btn_cancel).setOnClickListener(this)
    }

    /**
     * One handler serves the screen and both dialogs, since showBindPhoneDialog and
     * showConfirmPayDialog register this activity as their buttons' listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.pc_rl_zfb -> {
                val pcIvZfbCheck = findViewById<ImageView>(R.id.pc_iv_zfb_check)
                setItem(pcIvZfbCheck, ALIPAY)
            }
            R.id.pc_rl_wxzf -> {
                val pcIvWxCheck = findViewById<ImageView>(R.id.pc_iv_wxzf_check)
                setItem(pcIvWxCheck, WECHAT)
            }
            /* 管家账户 */
            R.id.pc_rl_bbzf -> {
                val pcIvbbCheck = findViewById<ImageView>(R.id.pc_iv_bbzf_check)
                setItem(pcIvbbCheck, ACCOUNT)
            }
            R.id.pc_bt_submit -> submit()
            R.id.pay_sms_code_confirm, R.id.pc_btn_confirm -> {
                confirmPay()
            }
            // These ids exist only in the dialog layouts, so a click can only arrive after the
            // matching show method has assigned dialog1 or dialog2.
            R.id.sms_code_cancel -> dialog1!!.dismiss()
            R.id.sms_code_confirm -> bindPhone()
            R.id.pc_btn_cancel -> {
                // Cancel only hides the pc_pay_ll panel; the chosen method and order fields are
                // kept.
                val llPay = findViewById<LinearLayout>(R.id.pc_pay_ll)
                llPay.visibility = View.GONE
            }
            R.id.pay_sms_code_cancel -> dialog2!!.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Finishes the screen when an event carries the pay_order_creat_suss string id.
     */
    @Subscribe
    fun onEvent(msg: MessageEvent) {
        if (msg.message == R.string.pay_order_creat_suss) {
            finish()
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

    /* 清除选择状态 */
    private fun clearState() {
        // Resets all three markers before setItem highlights one, so exactly one looks selected.
        findViewById<ImageView>(R.id.pc_iv_zfb_check).setImageResource(R.drawable.checkbox_gray)//支付宝
        findViewById<ImageView>(R.id.pc_iv_wxzf_check).setImageResource(R.drawable.checkbox_gray)//微信
        findViewById<ImageView>(R.id.pc_iv_bbzf_check).setImageResource(R.drawable.checkbox_gray)//管家
    }

    /* 提交支付 */
    private fun submit() {
        /* 管家账户支付：先发送短信验证码，再弹出确认支付窗口 */
        if (payMethodEnum == ACCOUNT) {
            // Account payment builds no order here: it requests an SMS code and opens the confirm
            // dialog, and confirmPay later sends the order request with the typed code.
            getSmsCode()
            showConfirmPayDialog()
            return
        }
        // A TreeMap iterates keys in ascending order (amount, appId, orderNo, payMethodEnum,
        // paySourceEnum, phone, platform, shopAppId), so the parameter order is fixed whatever the
        // insertion order.
        val params: MutableMap<String, Any> = TreeMap()
        params["orderNo"] = orderNo!!
        params["amount"] = money!!
        params["platform"] = Constants.PLATFORM
        params["shopAppId"] = Constants.SHOP_APP_ID
        params["payMethodEnum"] = payMethodEnum
        params["appId"] = Constants.APP_ID
        params["phone"] = phone!!

        if (paySource != null && paySource == Constants.PAYSOURCE_PRODUCT) {
            params["paySourceEnum"] = Constants.PAYSOURCE_PRODUCT
        } else {
            params["paySourceEnum"] = Constants.PAYSOURCE
        }
        //小程序支付
        if (payMethodEnum == WECHAT) {
            // WECHAT goes to the mini-program instead of the create-order presenter, so
            // getData(PayOrderCreateModel) is not reached from this branch.
            payByMini(params)
            return
        }
        // Only ALIPAY reaches this call; its reply arrives in getData(PayOrderCreateModel).
        requestForPayOrderCreate(params)
    }

    /*小程序支付*/
    private fun payByMini(requestMap: MutableMap<String, Any>) {
        // Adds type GOODS to submit's fields, then passes the page path and map to
        // OkHttpManager.getUrlParamsByMap and hands the result, with an empty Bundle, to
        // CommUtil.toMiniPay.
        requestMap["type"] = MiniPayType.GOODS.name
        CommUtil.toMiniPay(OkHttpManager.getUrlParamsByMap("pages/add/topup/appPay/appPay", requestMap), Bundle())
    }

    /*请求订单创建*/
    private fun requestForPayOrderCreate(requestMap: Map<String, Any>) {
        payOrderCreatImple!!.creatPayOrder(requestMap)
    }

    /* 开通云账户 */
    private fun requestForCloudAccountCreate() {
        // Opens a personal customer cloud account tied to customerId; on success
        // getData(CloudAccountCreateModel) asks for a code again.
        val requestMap = HashMap<String, Any>()
        requestMap["identity"] = "CUSTOMER"
        requestMap["memberType"] = "PERSONAL"
        requestMap["source"] = MOBILE
        requestMap["relateId"] = customerId!!
        cloudAccountCreateImple!!.cloudAccountCreate(requestMap)
    }

    /*给管家手机发送验证码*/
    private fun requestForYSTCode() {
        val requestMap: MutableMap<String, Any> = TreeMap()
        requestMap["relateId"] = customerId!!
        requestMap["phone"] = phone!!
        requestMap["identity"] = "CUSTOMER"
        // The result arrives in getData(SmsCodeYSTModel), which either creates the cloud account
        // or opens the bind dialog.
        smsCodeYSTImple!!.getSmsCodeYST(phone!!, false)
    }

    /*绑定手机号*/
    private fun requestForBindPhone(requestMap: Map<String, Any>) {
        // Only the phone and code entries are read back by key and passed to the presenter.
        bindPhoneYSTImple!!.bindPhoneYST(requestMap["phone"].toString(), requestMap["code"].toString())
    }

    /*请求确认支付*/
    private fun requestForConfirm(requestMap: Map<String, Any>) {
        confirmPayByAccountImple!!.confirmPay(requestMap)
    }

    //获取短信验证码
    private fun getSmsCode() {
        // Code for the account-payment confirmation; its reply only matters on failure, see
        // getData(SmsCodeModel).
        val requestMap = HashMap<String, Any>()
        requestMap["phone"] = phone!!
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["appId"] = Constants.APP_ID
        requestForSmsCode(requestMap)
    }

    /*请求短信验证码*/
    private fun requestForSmsCode(requestMap: Map<String, Any>) {
        // The PHONE_CHECK name selects which message template the code is sent with.
        smsCodeImple!!.getSmsCode(MessageTemp.PHONE_CHECK.name, requestMap)
    }

    /* 选中支付方式 */
    private fun setItem(
        imageView: ImageView,
        payMethod: String
    ) { //先把状态状态清空，所有的都设置为false
        clearState()
        //再将选择的设置为true
        imageView.setImageResource(R.drawable.checkbox_s_green)
        // This string drives submit's branching and is sent as payMethodEnum.
        payMethodEnum = payMethod
    }

    /*显示绑定手机窗口*/
    private fun showBindPhoneDialog() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code, null)
        /*控件初始化*/
        etCode = view.findViewById(R.id.et_sms_code_input)
        val btnConfirm = view.findViewById<Button>(R.id.sms_code_confirm)
        val btnCancel = view.findViewById<Button>(R.id.sms_code_cancel)
        /*添加监听事件*/btnConfirm.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        // A fresh Dialog is built on each show and assigned to dialog1, which onClick uses for
        // cancel.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        //设置Dialog不可取消
        dialog1!!.setCancelable(false)
        //将布局设置给Dialog
        dialog1!!.setContentView(view)
        //获取Dialog所在的窗体
        val dialogWindow = dialog1!!.window
        //设置Dialog居中显示
        dialogWindow!!.setGravity(Gravity.CENTER)
        //设置Dialog的布局和尺寸等信息
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0 // 新位置X坐标
        lp.y = 0
        dialogWindow.attributes = lp
        // Not cancelable, so only the dialog's own buttons close it: confirm through bindPhone,
        // cancel through onClick.
        dialog1!!.show()
    }

    /**
     * 绑定手机号
     */
    private fun bindPhone() {
        // Input is trimmed before the length check, so " 123456 " passes while "12345" is rejected
        // and the dialog stays open.
        val code = etCode!!.text.toString().trim()
        if (code.length != 6) {
            showToast("请输入正确的验证码")
            return
        }
        val params: MutableMap<String, Any> =
            TreeMap()
        params["relateId"] = customerId!!
        params["phone"] = phone!!
        params["identity"] = "CUSTOMER"
        params["code"] = code
        requestForBindPhone(params)
        // The dialog closes right after the request is sent, before the reply; a failed bind only
        // shows a toast.
        dialog1!!.dismiss()
    }

    /*显示确认支付的界面*/
    private fun showConfirmPayDialog() {
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_payment_confirm_pay, null)
        /*控件初始化*/etCodePay = view.findViewById(R.id.pay_et_sms_code_input)
        val btCancel =
            view.findViewById<Button>(R.id.pay_sms_code_confirm)
        val btConfirm =
            view.findViewById<Button>(R.id.pay_sms_code_cancel)
        /*添加监听事件**/btCancel.setOnClickListener(this)
        btConfirm.setOnClickListener(this)
        // Assigned to dialog2, which confirmPay dismisses after sending and the
        // pay_sms_code_cancel id dismisses on cancel.
        dialog2 = Dialog(this, R.style.ActionSheetDialogStyle)
        //设置Dialog不可取消
        dialog2!!.setCancelable(false)
        //将布局设置给Dialog
        dialog2!!.setContentView(view)
        //获取Dialog所在的窗体
        val dialogWindow = dialog2!!.window
        //设置Dialog居中显示
        dialogWindow!!.setGravity(Gravity.CENTER)
        //设置Dialog的布局和尺寸等信息
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0 // 新位置X坐标
        lp.y = 0
        dialogWindow.attributes = lp
        dialog2!!.show()
    }


    //短信验证码结果
    override fun getData(smsCodeModel: SmsCodeModel) {
        // Success needs no action because submit has already shown the confirm dialog; only a
        // non-"0" code is surfaced.
        if ("0" != smsCodeModel.code) {
            showToast(smsCodeModel.message)
            return
        }
    }

    //创建支付订单结果
    override fun getData(payOrderCreateModel: PayOrderCreateModel) {
        // PHONE-NOT-BIND is checked before the generic failure branch, turning this reply into the
        // start of the code, account and bind chain that ends by calling submit again.
        if ("PHONE-NOT-BIND" == payOrderCreateModel.code) {
            requestForYSTCode()
            return
        }
        if ("0" != payOrderCreateModel.code) {
            showToast(payOrderCreateModel.message)
            return
        }
        // Any exception inside, for example from a null field in the reply, is only printed, so
        // the user sees no dialog or toast.
        try {
            // ACCOUNT replies come from confirmPay, so success here means the account payment went
            // through; the code field is cleared before the dialog.
            if (payMethodEnum == ACCOUNT) {
                etCodePay!!.setText("")
                val dialog =
                    CustomDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage("支付成功")
                        .setPositiveButton(
                            "确定",
                            object : DialogInterface.OnClickListener {
                                override fun onClick(
                                    dialog: DialogInterface,
                                    which: Int
                                ) {
                                    val intent = Intent(
                                        this@PaymentCenterStoreActivity,
                                        MainActivity::class.java
                                    )
                                    // Starting MainActivity does not finish this screen by itself.
                                    startActivity(intent)
                                }
                            }
                        )
                        .create()
                dialog.show()
            } else {
                // Posts the success string id on the default bus before deciding which screen to
                // show.
                EventBus.getDefault().post(R.string.pay_order_creat_suss)

                // A null inner data is treated as already paid, so only the success dialog is
                // shown; otherwise the payload goes to PayMethodStoreActivity.
                if (payOrderCreateModel.data.data == null) {
                    val dialog =
                        CustomDialog.Builder(this)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage("支付成功")
                            .setPositiveButton(
                                "确定",
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(
                                        dialog: DialogInterface,
                                        which: Int
                                    ) {
                                        val intent = Intent(
                                            this@PaymentCenterStoreActivity,
                                            MainActivity::class.java
                                        )
                                        startActivity(intent)
                                    }
                                }
                            )
                            .create()
                    dialog.show()
                    return
                }
                val intent = Intent(this, PayMethodStoreActivity::class.java)
                // PayMethodStoreActivity receives the order payload and the method chosen on this
                // screen.
                intent.putExtra("data", payOrderCreateModel.data.data)
                intent.putExtra("payMethodEnum", payMethodEnum)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //管家账户确认支付结果
    override fun getData(confirmPayByAccountModel: ConfirmPayByAccountModel) {
        // Both events are posted only when code is "0" and data is true; a "0" code with false
        // data does nothing.
        if ("0" != confirmPayByAccountModel.code) {
            showToast(confirmPayByAccountModel.message)
            return
        }
        if (confirmPayByAccountModel.data) {
            val messageEvent = MessageEvent(R.string.pay_order_account_suss)

            //把成功的信息发布出去
            EventBus.getDefault().post(messageEvent)
            val messageEvent2 = MessageEvent(R.string.account_pay_complete)
            //把成功的信息发布出去
            EventBus.getDefault().post(messageEvent2)
        }
    }

    /**
     * A true result re-runs submit with the same method and fields, so the interrupted payment is
     * retried after binding.
     */
    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {
        if ("0" != bindPhoneYSTModel.code) {
            showToast(bindPhoneYSTModel.message)
            return
        }
        if (bindPhoneYSTModel.data) {
            submit()
        }
    }

    /**
     * After the account is created, the code is requested again, which loops back into
     * getData(SmsCodeYSTModel).
     */
    override fun getData(cloudAccountCreateModel: CloudAccountCreateModel) {
        if ("0" != cloudAccountCreateModel.code) {
            showToast(cloudAccountCreateModel.message)
            return
        }
        requestForYSTCode()
    }

    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        // CLOUD-ACCOUNT-NOT-FOUND is checked first; creating the account leads back here through
        // requestForYSTCode.
        if ("CLOUD-ACCOUNT-NOT-FOUND" == smsCodeYSTModel.code) {
            requestForCloudAccountCreate()
            return
        }
        if ("0" != smsCodeYSTModel.code) {
            showToast(smsCodeYSTModel.message)
            return
        }
        // A successful send opens the dialog where the user types the code for bindPhone.
        showBindPhoneDialog()
    }

    //请求确认管家付款
    private fun confirmPay() {
        // Not trimmed, so surrounding spaces count toward the six-character length.
        val code = etCodePay!!.text.toString()
        if ("" == code || code.length != 6) {
            showToast("请输入正确的验证码！")
            return
        }
        // Same create-order request as submit but with code added and without amount; the reply
        // lands in getData(PayOrderCreateModel) with payMethodEnum still ACCOUNT.
        val params = TreeMap<String, Any>()
        params["orderNo"] = orderNo!!
        params["payMethodEnum"] = payMethodEnum

        if (paySource != null && paySource == Constants.PAYSOURCE_PRODUCT) {
            params["paySourceEnum"] = Constants.PAYSOURCE_PRODUCT
        } else {
            params["paySourceEnum"] = Constants.PAYSOURCE
        }
        params["platform"] = Constants.PLATFORM
        params["code"] = code
        params["phone"] = phone!!
        params["appId"] = Constants.APP_ID
        params["shopAppId"] = Constants.SHOP_APP_ID
        requestForPayOrderCreate(params)
        // dialog2 closes once the request is sent, not after the reply.
        dialog2!!.dismiss()
        return
    }
}
