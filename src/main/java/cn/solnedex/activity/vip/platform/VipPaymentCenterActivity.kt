/*
 * Runs the payment screen for a pending VIP order, letting the user pay by Alipay, WeChat or
 * account balance and then sending the order to the server. The confirm button leads to
 * isBindPhone. WeChat and Alipay first pass a cloud-account check, which may open a phone-binding
 * dialog, before submit runs. Balance payment asks for a six-digit SMS code in a second dialog
 * before createPayOrder builds the request map. The order goes either to a mini-program or to the
 * order presenter, whose result returns through getData. The shared fields payMethodEnum,
 * isBalance and haveWaitOrder hold the user's choice and decide which of these paths the code
 * takes.
 */
package cn.solnedex.activity.vip.platform

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.TextUtils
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
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.entity.cloud.CloudCreateVo
import cn.solnedex.entity.cloud.CloudSendCodeVo
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.cloud.CloudAccountInfoModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.PayMethod
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.model.info.ProviderInfoModel
import cn.solnedex.model.platformVip.PlatformVipPayOrderCreateModel
import cn.solnedex.model.platformVip.VipCardCreateOrderModel
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckImple
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.presenter.platformVip.payOrderCreate.PlatformVipPayOrderCreateImple
import cn.solnedex.presenter.platformVip.payOrderCreate.PlatformVipPayOrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.util.MiniProgramUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.HtmlTagHandler

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Each of the three presenter listeners reports back through its own overload of getData, told
 * apart by the model type. EventBus registration in initView is paired with unregistering in
 * onDestroy.
 */
class VipPaymentCenterActivity : BaseActivity(), View.OnClickListener, PlatformVipPayOrderCreateListener,CloudVerifyCheckListener, CustomerInfoListener {
    /**
     * Order amount from the intent extra "amount"; it is 0.0 when the extra is missing.
     */
    private var money: Double = 0.toDouble()

    /**
     * Sent as the source field when a cloud account is created.
     */
    private var MOBILE = 1
    private var orderNo: String? = null
    private var phone: String? = null
    private var customerId: String? = null
    /**
     * Starts as WeChat; setItem changes it unless a pending order has locked the choice.
     */
    private var payMethodEnum = PayMethod.WECHAT.name
    /**
     * Created once in initView and reused for every phone-binding dialog, which replaces its
     * content view each time it is shown.
     */
    private var dialog1: Dialog? = null
    /**
     * Rebuilt on each showConfirmPayDialog; the confirm and cancel buttons in that dialog reach
     * onClick.
     */
    private var dialog2: Dialog? = null
    /**
     * Set only by showConfirmPayDialog, so confirmPay and the balance branch of getData need that
     * dialog to have been shown first.
     */
    private var etCodePay: EditText? = null

    private var platformVipPayOrderCreateImple: PlatformVipPayOrderCreateImple? = null
    /**
     * Stays true until getData(CustomerInfoModel) compares the wallet with the amount, so the
     * balance option is usable before that reply arrives.
     */
    private var isBalance: Boolean = true
    private var haveWaitOrder = false; //是否有交易中订单
    private var cloudVerifyCheckImple: CloudVerifyCheckImple? = null
    private var customerInfoImple: CustomerInfoImple? =null;


    override fun getResourceId(): Int {
        return R.layout.activity_vip_payment_center
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        val tvMsg = findViewById<TextView>(R.id.title_top_tv_name)
        tvMsg.text = "支付中心"

        // These values feed every later request. orderNo, customerId and phone are force-unwrapped
        // in createPayOrder, so a missing value throws there.
        money = intent.getDoubleExtra("amount", 0.00)
        orderNo = intent.getStringExtra("orderNo")
        customerId = spUtils.getString("customerId")
        phone = spUtils.getString("phone")


        cloudVerifyCheckImple = CloudVerifyCheckImple(this, this)
        customerInfoImple = CustomerInfoImple(this,this);
        platformVipPayOrderCreateImple = PlatformVipPayOrderCreateImple(this, this)
        dialog1 = Dialog(this@VipPaymentCenterActivity, R.style.ActionSheetDialogStyle)
        setAmount(money.toString())

        val btnSure = findViewById<Button>(R.id.vip_payment_btn_submit)
        btnSure.text = "支付：¥" + CommUtil.getCurrencyFormt(money.toString())

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            showCancelDialog()
        }

        findViewById<RelativeLayout>(R.id.vip_payment_rl_zfb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.vip_payment_rl_wxzf).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.vip_payment_rl_bbzf).setOnClickListener(this)


        btnSure.setOnClickListener {
            isBindPhone()
        }

        // The provider-info and customer-info requests run independently; one may adjust the
        // coupon row and the other the balance option.
        requestForProviderInfo()

        requestForInfo()
    }

    /**
     * The formatted amount is split before its last three characters, and only the leading part is
     * wrapped in the mfont tag. For example, a formatted "128.50" becomes "128" in the large font
     * followed by ".50", which is why the string needs at least three characters.
     */
    private fun setAmount(money: String?) {
        var money = money
        money = CommUtil.getCurrencyFormt(money)
        val split_parent = money!!.substring(0, money.length - 3)
        val split_child = money.substring(money.length - 3)
        findViewById<TextView>(R.id.vip_payment_tv_amount).text = Html.fromHtml("¥<mfont size='90px'>$split_parent</mfont>$split_child", null, HtmlTagHandler("mfont"))
    }

    /**
     * 判断是否绑定手机
     */
    private fun isBindPhone() {
        //埋点
        JAnalyticsEvent.countEvent(this@VipPaymentCenterActivity, JAnalyticsEvent.EventType.VIP_PAY_ORDER_CREATE);//VIP支付订单创建
        //支付方式为微信或支付宝时 需要绑定手机
        if (payMethodEnum == PayMethod.WECHAT.name || payMethodEnum == PayMethod.ALIPAY.name) {
            // getData(CloudAccountInfoModel) continues this path and calls submit only once the
            // phone is confirmed.
            requestForCloudCheck()
        } else {
            submit()
        }
    }

    /**
     * 微信支付并为小程序时 跳转到小程序支付
     */
    private fun isMini(): Boolean {
        // A zero amount never uses the mini-program, even for WeChat, so it goes through the
        // server order request instead.
        return payMethodEnum == PayMethod.WECHAT.name && Constants.IS_MINI && money != 0.0
    }

    /**
     * Clears all three check marks so that setItem can mark just the chosen one.
     */
    private fun clearState() {
        findViewById<ImageView>(R.id.vip_payment_iv_zfb_check).setImageResource(R.drawable.checkbox)
        findViewById<ImageView>(R.id.vip_payment_iv_wxzf_check).setImageResource(R.drawable.checkbox)
        findViewById<ImageView>(R.id.vip_payment_iv_bbzf_check).setImageResource(R.drawable.checkbox)
    }

    /**
     * 下单完成调起支付宝
     * @param url
     */
    private fun openUri(url: String) {
        // The payment URL is appended unescaped as the url parameter of the alipayqr scheme. If no
        // app can handle the scheme, startActivity throws and the catch shows the install message.
        val string = "alipayqr://platformapi/startapp?appId=20000067&url=$url"
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(string))
            startActivity(intent)
        } catch (e: Exception) {
            showToast("支付宝版本过低或未安装支付宝，请下载安装最新版支付宝！")
        }
    }

    /**
     * 跳转小程序支付
     */
    private fun payByMini(hashMap: Map<String, Any>) {
        MiniProgramUtils.toMiniPay(this, MiniProgramUtils.PayTypePattern.VIP, hashMap)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so a pending order found later still locks the
        // method choice.
        requestWaitPayOrder()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.vip_payment_rl_zfb -> {
                val ivZfb = findViewById<ImageView>(R.id.vip_payment_iv_zfb_check)
                setItem(ivZfb, PayMethod.ALIPAY.name)
            }

            R.id.vip_payment_rl_wxzf -> {
                val ivWxzf = findViewById<ImageView>(R.id.vip_payment_iv_wxzf_check)
                setItem(ivWxzf, PayMethod.WECHAT.name)
            }

            R.id.vip_payment_rl_bbzf -> {
                // Balance cannot be chosen once the wallet has been found to be too small.
                if (!isBalance) {
                    return
                }
                val ivBalanceCheck = findViewById<ImageView>(R.id.vip_payment_iv_bbzf_check)
                setItem(ivBalanceCheck, PayMethod.ACCOUNT.name)
            }

            R.id.pay_sms_code_confirm ->                 //获取验证码框输入的内容
                confirmPay()
            // Cancelling only closes the code dialog; no order is created.
            R.id.pay_sms_code_cancel -> dialog2!!.dismiss()
        }
    }

    //余额支付获取短信验证码
    private fun getSmsCode() {
        // The request sends the phone check template for the stored phone. Its result callbacks
        // are empty, so the only visible effect is the loading view, and the code dialog opens at
        // the same time from submit.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone)
            .tag(this)
            .params("type", MessageTemp.PHONE_CHECK.name)
            .params("appId", Constants.APP_ID)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()

                }

                override fun onResult(response: BaseResponse<Any>) {

                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }
            })
    }

    //短信验证码弹窗     用来验证是否是此账户购买      账户为余额支付时弹出
    private fun showConfirmPayDialog() {
        // The dialog cannot be cancelled by back or outside taps, so it closes only through the
        // confirm or cancel buttons.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_payment_confirm_pay, null)
        etCodePay = dialogView.findViewById(R.id.pay_et_sms_code_input)
        val btnConfirm = dialogView.findViewById<Button>(R.id.pay_sms_code_confirm)
        val btnCancel = dialogView.findViewById<Button>(R.id.pay_sms_code_cancel)
        btnConfirm.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        dialog2 = Dialog(this@VipPaymentCenterActivity, R.style.ActionSheetDialogStyle)
        dialog2!!.setCancelable(false)
        dialog2!!.setContentView(dialogView)
        val dialogWindow = dialog2!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes  // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0  // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        dialog2!!.show()
    }

    private fun confirmPay() {
        val codeStr = etCodePay!!.text.toString()
        // Any input that is not exactly six characters is rejected with the dialog still open; for
        // example, "12345" shows the toast and nothing is sent.
        if ("" == codeStr || codeStr.length != 6) {
            showToast("请输入正确的验证码！")
            return
        }
        // The dialog is closed before the request, so a server error leaves no open dialog and the
        // user has to tap pay again.
        dialog2!!.dismiss()

        createPayOrder(codeStr)
    }

    //创建支付订单请求参数
    private fun createPayOrder(smsCode: String) {
        val requestMap = HashMap<String, Any>()
        requestMap.put("amount", money)
        requestMap.put("appId", Constants.APP_ID)
        requestMap.put("vipOrderNo", orderNo!!)
        requestMap.put("customerId", customerId!!)
        requestMap.put("platform", Constants.PLATFORM)
        requestMap.put("shopAppId", Constants.SHOP_APP_ID)
        requestMap.put("payMethodEnum", payMethodEnum)
        requestMap.put("identityEnum", "PROVIDER")
        requestMap.put("relateId", Constants.PROVIDER_ID)
        requestMap.put("phone", phone!!)
        if (!TextUtils.isEmpty(smsCode)) {
            requestMap.put("code", smsCode)
        }
        requestMap.put("paySourceEnum", Constants.PAYSOURCE)
        // The mini-program path gets the same map but skips the order presenter, so
        // getData(PlatformVipPayOrderCreateModel) does not run for it.
        if (isMini()) {
            payByMini(requestMap)
        } else {
            requestForPlatformVipPayOrderCreate(requestMap)
        }
    }


    /**
     * After the BIND_PHONE check, only code "0" counts as success; any other code shows the server
     * message. Exceptions while handling the result are only printed.
     */
    override fun getData(platformVipPayOrderCreateModel: PlatformVipPayOrderCreateModel) {
        // BIND_PHONE from the server opens the bind dialog, which sends the verification code;
        // the order flow stops here.
        if ("BIND_PHONE" == platformVipPayOrderCreateModel.code) { //需要绑定手机号
             showBindPhoneWechatDialog()
            return
        }
        if ("0" != platformVipPayOrderCreateModel.code) {
            showToast(platformVipPayOrderCreateModel.msg)
            return
        }
        try {
            if (payMethodEnum == PayMethod.ACCOUNT.name) {
                // The balance path clears the code field and goes straight to the success screen
                // without posting the order event.
                etCodePay!!.setText("")
                OpenActManager.get().goActivityKill(this, PaymentSuccActivity::class.java)
            } else {
                // For WeChat and Alipay the event is posted before the payload is inspected. A
                // null payload means nothing is left to pay, so the success screen opens.
                EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))
                if (platformVipPayOrderCreateModel.data.data == null) {
                    OpenActManager.get().goActivityKill(this, PaymentSuccActivity::class.java)
                    return
                }
                // The payload goes through ConvertUtil.stringToBitmap and then getQrText, and the
                // resulting text is handed to openUri.
                openUri(ConvertUtil.getQrText(ConvertUtil.stringToBitmap(platformVipPayOrderCreateModel.data.data)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * For balance payment, the code request and code dialog are used only when isBalance holds;
     * otherwise an order is created with no code.
     */
    private fun submit() {
        if (payMethodEnum == PayMethod.ACCOUNT.name) {
            if (!isBalance) {
                showToast("余额不足")
                return
            }
            getSmsCode()
            showConfirmPayDialog()
        } else {
            createPayOrder("")
        }
    }


    /**
     * 绑定手机弹窗
     */
    private fun showBindPhoneWechatDialog() {

        //加载对话框布局文件
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code_wechat, null)

        // These views belong to the inflated dialog layout, not to the activity, so they are
        // looked up on dialogView.
        val etCode = dialogView.findViewById<EditText>(R.id.dialog_et_code)
        val tvSubmit = dialogView.findViewById<TextView>(R.id.dialog_tv_submit)
        val ivCancel = dialogView.findViewById<ImageView>(R.id.dialog_iv_cancel)

        // Local to each dialog: the first tap requests a code and turns the button into the
        // confirm button, and later taps check and submit the code.
        var isGetCode = true

        tvSubmit.setOnClickListener {
            if (isGetCode) {
                isGetCode = false
                tvSubmit.text = "确认"
                tvSubmit.setTextColor(resources.getColor(R.color.whilte))
                tvSubmit.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
                requestForYSTCode()
            } else {
                // Leading and trailing characters up to the space are trimmed before the length
                // check, so " 123456 " passes as six digits.
                val mCode = etCode.text.toString().trim { it <= ' ' }
                if (mCode.length != 6) {
                    showToast("请输入正确的验证码")
                    return@setOnClickListener
                }
                // The stored account phone is bound, not a number typed in the dialog.
                requestForBindPhone(phone!!, mCode)
            }
        }

        ivCancel.setOnClickListener { dialog1!!.dismiss() }

        dialog1!!.setContentView(dialogView)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes  // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0  // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * The reply arrives in getData(CustomerInfoModel), which sets isBalance and the balance label.
     */
    private fun requestForInfo() {
        customerInfoImple!!.customerInfo(customerId)
    }


    private fun requestForProviderInfo() {
        OkGo.get<BaseResponse<ProviderInfoModel>>(MainApi.Other.provider_info + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ProviderInfoModel>>() {
                override fun onStart() {

                }

                override fun onResult(response: BaseResponse<ProviderInfoModel>) {
                    // The coupon row appears only when mixFree is positive and below the amount.
                    // For example, mixFree 5 with money 30 shows it, while money 3 or mixFree 0
                    // returns early and leaves it hidden.
                    val mixFree = response.data.mixFree
                    if (mixFree <= 0 || money <= mixFree) {
                        return
                    }
                    val rlCoupon = findViewById<RelativeLayout>(R.id.vip_payment_rl_coupon)
                    rlCoupon.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.vip_payment_tv_coupon_amount).text = "最高减免￥" + CommUtil.getCurrencyFormt(mixFree.toString())

                }

                override fun onSuccess(response: Response<BaseResponse<ProviderInfoModel>>) {

                }
            })
    }

    private fun requestWaitPayOrder() {
        // The server is asked for the pending order of this VIP type; -1 is sent when the extra is
        // missing.
        val vipTypeId = intent.getIntExtra("vipTypeId", -1)
        OkGo.get<BaseResponse<VipCardCreateOrderModel>>(MainApi.Other.vip_wait_pay_order)
            .tag(this)
            .params("customerId", customerId)
            .params("vipIdentity", "PROVIDER")
            .params("vipTypeId", vipTypeId)
            .execute(object : JsonCallBack<BaseResponse<VipCardCreateOrderModel>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()

                }

                override fun onResult(response: BaseResponse<VipCardCreateOrderModel>) {
                    if (response.data == null) {
                        return
                    }
                    // Only "alipay" and "mini" are named; any other non-empty value selects
                    // balance and greys out the other two labels.
                    val payFrom = response.data.payFrom
                    if (TextUtils.isEmpty(payFrom)) {
                        return
                    }
                    if ("alipay" == payFrom) {
                        findViewById<TextView>(R.id.vip_payment_tv_wxzf).setTextColor(resources.getColor(R.color.text_gray_9))
                        findViewById<TextView>(R.id.vip_payment_tv_bbzf).setTextColor(resources.getColor(R.color.text_gray_9))
                        setItem(findViewById<ImageView>(R.id.vip_payment_iv_zfb_check), PayMethod.ALIPAY.name)
                    } else if ("mini" == payFrom) {
                        findViewById<TextView>(R.id.vip_payment_tv_zfb).setTextColor(resources.getColor(R.color.text_gray_9))
                        findViewById<TextView>(R.id.vip_payment_tv_bbzf).setTextColor(resources.getColor(R.color.text_gray_9))
                        setItem(findViewById<ImageView>(R.id.vip_payment_iv_wxzf_check), PayMethod.WECHAT.name)
                    } else {
                        findViewById<TextView>(R.id.vip_payment_tv_zfb).setTextColor(resources.getColor(R.color.text_gray_9))
                        findViewById<TextView>(R.id.vip_payment_tv_wxzf).setTextColor(resources.getColor(R.color.text_gray_9))
                        setItem(findViewById<ImageView>(R.id.vip_payment_iv_bbzf_check), PayMethod.ACCOUNT.name)
                    }
                    // Set after setItem so that the pending order's method is applied once; from
                    // then on setItem returns early and the choice cannot be changed.
                    haveWaitOrder = true
                }

                override fun onSuccess(response: Response<BaseResponse<VipCardCreateOrderModel>>) {

                }
            })
    }


    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        // Any other event message is ignored.
        if (msg.message == ActivityType.VIP_CARD_BUY_SUSS.name) {
            finish()
        }
    }

    //绑定逻辑
    override fun getData(cloudAccountInfoModel: CloudAccountInfoModel) {
        if ("0" != cloudAccountInfoModel.code) {
            showToast(cloudAccountInfoModel.msg)
            return
        }
        if (cloudAccountInfoModel.data == null) {
            showToast("未开通云账户")
            return
        }
        // A null isPhoneChecked is treated as "", so only an exact "Y" counts as a checked phone
        // and lets submit run.
        if (cloudAccountInfoModel.data.isPhoneChecked ?: "" != "Y") {
            showBindPhoneWechatDialog()
            return
        }
        submit()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    private fun requestForCloudCheck() {
        // The check is keyed by the customer identity and customer id.
        val map = TreeMap<String, Any>()
        map["storeIdentityEnum"] = IdentityType.CUSTOMER.name
        map["relateId"] = customerId!!
        cloudVerifyCheckImple!!.cloudVerifyCheck(map)
    }


    /**
     * Shared loading hooks called by the presenters around their requests.
     */
    override fun onRequestStart() {
        loadingView!!.show()
    }

    override fun onRequestFinish() {
        loadingView!!.dismiss()
    }

    private fun requestForPlatformVipPayOrderCreate(requestMap: Map<String, Any>) {
        platformVipPayOrderCreateImple!!.platformVipPayOrderCreate(requestMap)
    }

    //绑定手机号
    private fun requestForBindPhone(phone: String, code: String) {
        // The code typed in the bind dialog is sent with the customer identity. onResult goes
        // straight to submit without looking at the response.
        val vo = CloudSendCodeVo()
        vo.identity = "CUSTOMER"
        vo.phone = phone
        vo.relateId = customerId
        vo.code = code
        val gs = Gson().toJson(vo)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_bind_phone)
            .tag(this)
            .upJson(gs)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()

                }

                override fun onResult(response: BaseResponse<Any>) {
                    // Binding leads straight to submit, so the chosen payment method continues its
                    // normal path.
                    submit()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }
            })
    }

    private fun requestForYSTCode() {
        val vo = CloudSendCodeVo()
        vo.identity = "CUSTOMER"
        vo.phone = phone
        vo.relateId = customerId
        // unbind is false, so this code request is for binding.
        vo.unbind = false

        val gs = Gson().toJson(vo)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_send_code)//云账户(易商通)验证码发送
            .tag(this)
            .upJson(gs)
            .execute(object : ApiJsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()

                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                    // A missing cloud account is created first, and creation calls this method
                    // again so that the code is still sent.
                    if ("CLOUD-ACCOUNT-NOT-FOUND" == response.body().code) {
                        requestForCloudAccountCreate()
                    } else if ("0" == response.body().code) {
                        showToast("短信发送成功")
                    } else {
                        showToast(response.body().msg)
                    }
                }
            })

    }

    /**
     * Creates a personal customer account with source MOBILE; onResult retries the code request
     * without checking the reply.
     */
    private fun requestForCloudAccountCreate() {
        val vo = CloudCreateVo()
        vo.identity = "CUSTOMER"
        vo.memberType = "PERSONAL"
        vo.relateId = customerId
        vo.source = MOBILE
        val gs = Gson().toJson(vo)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_create) //云账户(易商通)-创建账户
            .tag(this)
            .upJson(gs)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()

                }

                override fun onResult(response: BaseResponse<Any>) {
                    requestForYSTCode()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }
            })
    }

    private fun showCancelDialog() {
        CustomDialog.Builder(this@VipPaymentCenterActivity)
            .setTitle("提示")
            .setMessage("是否放弃本次付款？")
            .setPositiveButton("继续付款") { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton("放弃") { dialog, which ->
                dialog.dismiss()
                // Abandoning posts the same order event as a created order and then opens the VIP
                // card record screen.
                EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))
                OpenActManager.get().goActivityKill(this, VipCardOpenRecordActivity::class.java)

            }.create().show()
    }

    override fun getData(customerInfoModel: CustomerInfoModel) {

        // A failed reply leaves isBalance at its current value, true by default.
        if ("0" != customerInfoModel.code) {
            ToastUtils.showToast(this, customerInfoModel.msg)
            return
        }
        try {
            // paymentAssets is scaled by 100 and paymentPoint added. For example, assets 12 and
            // points 34 give 1234, shown as 0.1234 after the 0.0001 factor.
            val balance = customerInfoModel.data.paymentAssets.toLong() * 100 + customerInfoModel.data.paymentPoint.toLong()   //钱包金额
            findViewById<TextView>(R.id.vip_payment_tv_bbzf_balance).text = "（余额￥" +
                    CommUtil.getCurrencyFormt((0.0001 * balance).toString()) + ")"
            // The amount is scaled by 10000 to match. With the 1234 above, money 0.5 gives 5000,
            // so isBalance becomes false and the tip is shown. A parse failure is caught and
            // leaves isBalance unchanged.
            if (balance < money * 10000) {
                isBalance = false
                findViewById<TextView>(R.id.vip_payment_tv_bbzf_tips).visibility = View.VISIBLE
            } else {
                isBalance = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Check-mark updates and payMethodEnum always change together, so the visible selection
     * matches the method that will be sent.
     */
    private fun setItem(imageView: ImageView, payMethod: String) {
        if (haveWaitOrder) { //存在有交易中订单就不能切换
            return
        }
        clearState()
        imageView.setImageResource(R.drawable.checkbox_s)
        payMethodEnum = payMethod
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
