/*
 * Runs checkout for one order. It shows the amount and the customer's account balance, lets the
 * user pick Alipay, WeChat or account payment, and creates a pay order on the server. The intent
 * extras read in initView set the amount and the order kind. The kind then picks both the endpoint
 * used in createOrder and the status query run in onResume. WeChat and Alipay first pass a
 * cloud-account phone check, and account payment first passes an SMS code dialog; both paths end
 * in createOrder. Server replies arrive through presenter listener callbacks or OkGo callbacks and
 * lead to a success screen, a mini-program hand-off or an Alipay QR URI, while certain EventBus
 * messages close the screen.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.function.win.ReceiveSuccActivity
import cn.solnedex.activity.order.OrderActivity
import cn.solnedex.activity.receiptor.ReceiptorSuccActivity
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.entity.cloud.CloudCreateVo
import cn.solnedex.entity.cloud.CloudSendCodeVo
import cn.solnedex.entity.order.OrderInfoEntity
import cn.solnedex.entity.order.OrderInfoPlatformEntity
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.cloud.CloudAccountInfoModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.model.enumE.PayMethod
import cn.solnedex.model.function.win.WinCreatePrizeOrderVo
import cn.solnedex.model.function.win.WinCreatePrizePayOrderModel
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.model.manager.order.PayOrderCreateModel
import cn.solnedex.model.receiptor.ReceiptorPayOrderCreateModel
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckImple
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implpresenter.manager.order.PayOrderCreateImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.presenter.implview.manager.order.PayOrderCreateListener
import cn.solnedex.presenter.receiptor.district.payorder.ReceiptorPayOrderCreateImple
import cn.solnedex.presenter.receiptor.district.payorder.ReceiptorPayOrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.CountDownUtil
import cn.solnedex.util.DateUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.util.MiniProgramUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.HtmlTagHandler

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements several presenter listener interfaces, so the getData overloads are told apart only
 * by the model type each presenter hands back. onRequestStart, onRequestFinish and showError drive
 * the shared loading view and toast for those requests.
 */
class PaymentCenterActivity : BaseActivity(), View.OnClickListener, PayOrderCreateListener, CloudVerifyCheckListener, ReceiptorPayOrderCreateListener, CustomerInfoListener {
    private var payOrderCreatImple: PayOrderCreateImple? = null
    private var receiptorPayOrderCreateImple: ReceiptorPayOrderCreateImple? = null
    private var customerInfoImple: CustomerInfoImple? = null
    private var cloudVerifyCheckImple: CloudVerifyCheckImple? = null
    /**
     * Amount from the "money" extra; a missing extra gives 0.0, which keeps WeChat out of the
     * mini-program path in isMini. getData(CustomerInfoModel) multiplies it by 10000 to compare it
     * with the point balance.
     */
    private var money: Double? = null
    /**
     * Sent as the source field when requestForCloudAccountCreate opens a cloud account.
     */
    private var MOBILE = 1
    private var orderNo: String? = null
    private var paySource: String? = null
    private var orderType: String? = null
    /**
     * Name of the selected PayMethod. It starts as WECHAT and only setItem changes it, and submit,
     * createOrder, isMini and every result handler branch on it.
     */
    private var payMethodEnum: String = PayMethod.WECHAT.name
    /**
     * Built anew on each SMS request by showConfirmPayDialog; confirmPay and the dialog's cancel
     * button dismiss it.
     */
    private var dialog2: Dialog? = null
    /**
     * Code field of the SMS dialog, null until that dialog is first shown. Result handlers clear
     * it with !! only on the ACCOUNT path, and that path always opens the dialog before any order
     * is created.
     */
    private var etCodePay: EditText? = null
    /**
     * Whether the balance covers the amount. It stays true until getData(CustomerInfoModel)
     * computes it, so account payment can be picked before the balance reply arrives.
     */
    private var isBalance = true
    private var customerId: String? = null
    /**
     * Set by confirmPay; once non-empty it stays set, so any later createOrder call on this screen
     * sends it as the code too.
     */
    private var smsCode: String? = null
    private var phone: String? = null
    /**
     * Created once in initView and reused by every showBindPhoneWechatDialog call, which replaces
     * its content view each time.
     */
    private var dialog1: Dialog? = null
    private var countDownUtil: CountDownUtil? = null

    /**
     * Reply to the generic pay order request. A BIND_PHONE code opens the binding dialog, any
     * other code but "0" is shown as a toast, and "0" passes the returned payment string to
     * result.
     */
    override fun getData(payOrderCreateModel: PayOrderCreateModel) {
        if (payOrderCreateModel.code == "BIND_PHONE") {
            showBindPhoneWechatDialog()
            return
        }
        if ("0" != payOrderCreateModel.code) {
            showToast(payOrderCreateModel.msg)
            return
        }
        result(OrderType.NORMAL, payOrderCreateModel.data.data)
    }

    /**
     * Same code checks as the generic reply. On success, account payment clears the code field and
     * opens the receiptor success screen. Other methods post RECEIPTOR_PAY_ORDER_CREATE_SUSS, then
     * open that screen if no payment string came back, or read a QR text from it and open it
     * through openUri.
     */
    override fun getData(receiptorPayOrderCreateModel: ReceiptorPayOrderCreateModel) {
        if (receiptorPayOrderCreateModel.code == "BIND_PHONE") {
            showBindPhoneWechatDialog()
            return
        }
        if ("0" != receiptorPayOrderCreateModel.code) {
            showToast(receiptorPayOrderCreateModel.msg)
            return
        }
        val payUrl = receiptorPayOrderCreateModel.data.data
        // Any exception in this block, including one thrown by the ConvertUtil calls, ends in the
        // "数据异常" toast and leaves the user on this screen.
        try {
            if (payMethodEnum == PayMethod.ACCOUNT.name) {
                etCodePay!!.setText("")
                startActivity(Intent(this, ReceiptorSuccActivity::class.java))
            } else {
                EventBus.getDefault().post(MyEventBusEvent(ActivityType.RECEIPTOR_PAY_ORDER_CREATE_SUSS.name))
                if (TextUtils.isEmpty(payUrl)) {
                    startActivity(Intent(this, ReceiptorSuccActivity::class.java))
                    return
                }
                val bitmap = ConvertUtil.stringToBitmap(payUrl)
                val payText = ConvertUtil.getQrText(bitmap)
                openUri(payText)
            }
        } catch (e: Exception) {
            showToast("数据异常")
        }
    }

    /**
     * 云账户信息
     *
     * @param cloudAccountInfoModel 云账户信息
     */
    override fun getData(cloudAccountInfoModel: CloudAccountInfoModel) {
        // Reply to requestForCloudCheck. Only a "0" code with data whose isPhoneChecked is exactly
        // "Y" continues into submit; a null flag counts as unchecked and opens the binding dialog.
        if ("0" != cloudAccountInfoModel.code) {
            showToast(cloudAccountInfoModel.msg)
            return
        }
        if (cloudAccountInfoModel.data == null) {
            showToast("未开通云账户")
            return
        }
        if ((cloudAccountInfoModel.data.isPhoneChecked ?: "") != "Y") {
            showBindPhoneWechatDialog()
            return
        }
        submit()
    }


    /**
     * Called by the submit button. WeChat and Alipay must pass the cloud-account phone check,
     * whose reply calls submit; account payment goes straight to submit and its own SMS step.
     */
    private fun isBindPhone() {
        if (payMethodEnum == PayMethod.WECHAT.name || payMethodEnum == PayMethod.ALIPAY.name) {
            requestForCloudCheck()
        } else {
            submit()
        }
    }

    override fun initView() {
        // Must be paired with the unregister in onDestroy; onEvent receives messages only while
        // this registration is active.
        EventBus.getDefault().register(this)
        val topTvName = findViewById<TextView>(R.id.title_top_tv_name)
        topTvName.text = "支付中心"
        // A null type extra is a valid case: createOrder sends it to the generic endpoint, and
        // onResume queries it as a platform order.
        money = intent.getDoubleExtra("money", 0.0)
        orderNo = intent.getStringExtra("orderNo")
        paySource = intent.getStringExtra("source")
        orderType = intent.getStringExtra("type")
        intent.getStringExtra("orderDate")

        // Read from stored preferences; requestForCloudCheck and the binding dialog use customerId
        // and phone with !!, so both must have been stored.
        customerId = spUtils.getString("customerId")
        phone = spUtils.getString("phone")

        // Only dialog1 is built here; dialog2 waits until an SMS code is requested.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        receiptorPayOrderCreateImple = ReceiptorPayOrderCreateImple(this, this)
        payOrderCreatImple = PayOrderCreateImple(this, this)
        cloudVerifyCheckImple = CloudVerifyCheckImple(this, this)
        customerInfoImple = CustomerInfoImple(this, this)
        //设置金额
        setAmount(money.toString())
        //返回
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            // The back arrow asks for confirmation through showCancelDialog instead of finishing
            // at once.
            showCancelDialog()
        }
        //支付方式点击
        val rlZfb = findViewById<RelativeLayout>(R.id.pc_rl_zfb)
        // All three rows and the submit button share onClick, which routes them by view id.
        rlZfb.setOnClickListener(this)
        val rlWxzf = findViewById<RelativeLayout>(R.id.pc_rl_wxzf)
        rlWxzf.setOnClickListener(this)
        val rlBbzf = findViewById<RelativeLayout>(R.id.pc_rl_bbzf)
        rlBbzf.setOnClickListener(this)

        //提交
        findViewById<Button>(R.id.pc_btn_submit).setOnClickListener(this)
        // the layout's other 提交 is PaymentCenterStoreActivity's
        findViewById<Button>(R.id.pc_bt_submit).visibility = View.GONE
        //获取账户信息
        requestForInfo()
    }

    private fun requestForCloudCheck() {
        // A TreeMap keeps the request keys in sorted order.
        val params: MutableMap<String, Any> = TreeMap()
        params["storeIdentityEnum"] = IdentityType.CUSTOMER.name
        params["relateId"] = customerId!!
        cloudVerifyCheckImple!!.cloudVerifyCheck(params)
    }


    private fun requestOrderInfo() {
        // Queries the order by orderNo. Only a "0" reply with non-null data whose state is "1"
        // opens the success screen; any other state, or a failed reply, leaves this screen as it
        // is.
        OkGo.get<BaseResponse<OrderInfoEntity>>(MainApi.Order.order_info + "/" + orderNo).tag(this).execute(object : ApiJsonCallBack<BaseResponse<OrderInfoEntity>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<OrderInfoEntity>>) {
                if ("0" != response.body().code) return
                if (response.body().data == null) return
                val state = response.body().data.state
                if (state == "1") {
                    showSucc()
                }
            }
        })
    }

    /**
     * 平台商品订单
     */
    private fun requestPlatformOrderInfo() {
        // Same check as requestOrderInfo against the platform order endpoint; onResume uses it
        // when no type extra was passed.
        OkGo.get<BaseResponse<OrderInfoPlatformEntity>>(MainApi.Order.order_info_platform + "/" + orderNo).tag(this).execute(object : ApiJsonCallBack<BaseResponse<OrderInfoPlatformEntity>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<OrderInfoPlatformEntity>>) {
                if ("0" != response.body().code) return
                if (response.body().data == null) return
                val state = response.body().data.state
                if (state == "1") {
                    showSucc()
                }
            }
        })
    }

    /**
     * The three rows only change the selection; payment starts only from the submit button.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.pc_rl_zfb -> {//支付宝
                val payZchb = findViewById<ImageView>(R.id.pc_iv_zfb_check)
                setItem(payZchb, PayMethod.ALIPAY.name)
            }
            R.id.pc_rl_wxzf -> {//微信支付
                val payWxzf = findViewById<ImageView>(R.id.pc_iv_wxzf_check)
                setItem(payWxzf, PayMethod.WECHAT.name)
            }
            R.id.pc_rl_bbzf -> {//宝币支付
                // While isBalance is false, tapping the account row does nothing, so the previous
                // method stays selected.
                if (!isBalance) {//判断余额
                    return
                }
                val payBbzf = findViewById<ImageView>(R.id.pc_iv_bbzf_check)
                setItem(payBbzf, PayMethod.ACCOUNT.name)
            }
            R.id.pc_btn_submit -> {//提交
                isBindPhone()
            }
            else -> {
            }
        }
    }

    /**
     * Clears all three checkmarks before setting one, so exactly one row shows as checked after
     * any tap.
     */
    private fun setItem(imageView: ImageView, payMethod: String) {
        clearState()
        imageView.setImageResource(R.drawable.checkbox_primary)
        payMethodEnum = payMethod
    }

    /**
     * 清空选择图标
     */
    private fun clearState() {
        val payZchb = findViewById<ImageView>(R.id.pc_iv_zfb_check)
        payZchb.setImageResource(R.drawable.checkbox)
        val payWxzf = findViewById<ImageView>(R.id.pc_iv_wxzf_check)
        payWxzf.setImageResource(R.drawable.checkbox)
        val payBbzf = findViewById<ImageView>(R.id.pc_iv_bbzf_check)
        payBbzf.setImageResource(R.drawable.checkbox)
    }

    /**
     * 支付
     */
    private fun submit() {
        // Account payment first requests an SMS code, and createOrder runs later from confirmPay.
        // Every other method creates the order now; for a null or PLATFORM type, an analytics
        // event is counted first.
        when {// 宝币账户支付
            payMethodEnum == PayMethod.ACCOUNT.name -> {// 宝币账户支付
                if (!isBalance) {//判断余额
                    showToast("余额不足")
                    return
                }
                getSmsCode()
            }
            orderType == null || orderType == OrderType.PLATFORM.value -> {
                JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.PAY_ORDER_CREATE)
                createOrder()
            }
            else -> {
                createOrder()
            }
        }
    }

    /**
     * Requires a trimmed code of exactly 6 characters; digits are not checked. On failure the
     * dialog stays open for another try; on success it closes and createOrder sends smsCode.
     */
    private fun confirmPay() {
        val etSmsCode = etCodePay!!.text.toString().trim()
        smsCode = etSmsCode
        if (etSmsCode == "") {
            showToast("请输入正确的验证码！")
            return
        }
        if (etSmsCode.length != 6) {
            showToast("请输入正确的验证码！")
            return
        }
        dialog2!!.dismiss()
        createOrder()
    }


    private fun createOrder() {
        // One value object serves every endpoint: orderNo is copied into orderNo, enterOrderNo and
        // prizeNo, and a null paySource falls back to Constants.PAYSOURCE.
        val winCreatePrize = WinCreatePrizeOrderVo()
        winCreatePrize.appId = Constants.APP_ID
        winCreatePrize.shopAppId = Constants.SHOP_APP_ID
        winCreatePrize.phone = phone
        winCreatePrize.platform = Constants.PLATFORM
        winCreatePrize.payMethodEnum = payMethodEnum
        winCreatePrize.paySourceEnum = paySource ?: Constants.PAYSOURCE
        winCreatePrize.orderNo = orderNo
        winCreatePrize.enterOrderNo = orderNo
        winCreatePrize.prizeNo = orderNo
        winCreatePrize.amount = money
        if (!TextUtils.isEmpty(smsCode)) {
            winCreatePrize.code = smsCode
        }


        // Checked before the orderType dispatch, so a WeChat payment in the mini-program build
        // never reaches the endpoints below.
        if (isMini()) {
            val map = HttpUtils.objectToMap(winCreatePrize)
            val type = getMiniType(orderType)
            payMini(map, type)
            return
        }
        when {
            // The RECEIPTOR type uses its own presenter, whose reply is the receiptor getData
            // overload.
            orderType == OrderType.RECEIPTOR.value -> {
                val map = HttpUtils.objectToMap(winCreatePrize)
                requestForReceiptorPayOrderCreate(map)
            }
            orderType == OrderType.WINNING_PLATFORM.value -> {
                val map = HttpUtils.objectToMap(winCreatePrize)
                requestForPayOrderCreate(map)
            }
            // FULLNAME_FEE is the only kind sent as a Gson JSON body instead of a map; its reply
            // is handled inside requestForWinCreatePrizePayOrder, not by a getData overload.
            orderType == OrderType.FULLNAME_FEE.value -> {
                requestForWinCreatePrizePayOrder(winCreatePrize)
            }
            orderType == OrderType.PLATFORM.value -> {
                val map = HttpUtils.objectToMap(winCreatePrize)
                requestForPayOrderCreate(map)
            }
            else -> {
                // Any other value, null included, goes to the generic endpoint, as
                // WINNING_PLATFORM and PLATFORM do above.
                when (orderType) {
                    null -> {
                        val map = HttpUtils.objectToMap(winCreatePrize)
                        requestForPayOrderCreate(map)
                    }
                    else -> {
                        val map = HttpUtils.objectToMap(winCreatePrize)
                        requestForPayOrderCreate(map)
                    }
                }
            }
        }
    }



    /**
     * 是否是小程序支付
     *
     * @return boolean true小程序
     */
    private fun isMini(): Boolean {
        // All three must hold: WeChat selected, Constants.IS_MINI on, and a non-zero amount; a 0.0
        // amount sends WeChat through the normal endpoints.
        return payMethodEnum == PayMethod.WECHAT.name && Constants.IS_MINI && money != 0.0
    }

    /**
     * 小程序支付类型
     *
     * @return type
     */
    private fun getMiniType(type: String?): MiniProgramUtils.PayTypePattern {
        // Maps the order kind to a mini-program pay pattern. PLATFORM, null and any unlisted value
        // fall to GOODS, so a null type yields GOODS.
        return when (type) {
            OrderType.NORMAL.value -> MiniProgramUtils.PayTypePattern.GOODS
            OrderType.WINNING_PLATFORM.value -> MiniProgramUtils.PayTypePattern.FULLNAME
            OrderType.RECEIPTOR.value -> MiniProgramUtils.PayTypePattern.RECEIPTOR
            OrderType.FULLNAME_FEE.value -> MiniProgramUtils.PayTypePattern.FULLNAME_FEE
            else -> MiniProgramUtils.PayTypePattern.GOODS
        }
    }

    private fun getSmsCode() {
        requestForSmsCode()
    }

    private fun setAmount(money: String) {
        // Expects the formatted text to end in a decimal point and two digits. If it were "12.50",
        // the integer part "12" is drawn larger through the mfont tag and ".50" stays at normal
        // size.
        val currencyFormt = CommUtil.getCurrencyFormt(money)

        val amountInteger = currencyFormt.substring(0, currencyFormt.length - 3)
        val amountDecimal = currencyFormt.substring(currencyFormt.length - 3)

        val tvAmount = findViewById<TextView>(R.id.pc_tv_amount)

        val amount = "¥<mfont size='90px'>$amountInteger</mfont>$amountDecimal"

        tvAmount.text = Html.fromHtml(amount, null, HtmlTagHandler("mfont"))
    }

    private fun setExpireTime(orderDate: String?) {
        if (TextUtils.isEmpty(orderDate)) return
        val expireDate = getExpireDate(orderDate!!, 30)
        countDownUtil?.stopRun()
        val mCountDownUtil = CountDownUtil()
        countDownUtil = mCountDownUtil
        mCountDownUtil.initEndTime(DateUtil.addBarAndColonToDateString(expireDate))
        mCountDownUtil.calcTime()
        mCountDownUtil.startRun()
        mCountDownUtil.setOnTimeListener { day, hour, minute, second ->
            val h = day.toInt() * 24 + hour.toInt()
            if (h < 10) {
                val m = "0$h"
            }
            val time = findViewById<TextView>(R.id.pc_tv_time)
            time.text = "剩余支付时间$minute:$second"
        }
    }

    private fun getExpireDate(openprizeDate: String, userValidityMin: Int): String {
        val dateTime = openprizeDate.split(" ").toTypedArray()
        val prefixDate = dateTime[0]
        var prefix = prefixDate.replace("-", "")
        val suffixTime = dateTime[1]
        val suffix = suffixTime.replace(":", "")
        val hours = suffix.substring(0, 2).toInt()
        val minutes = suffix.substring(2, 4).toInt() + userValidityMin
        val seconds = suffix.substring(4)
        val newDateMin: String
        newDateMin = if (minutes >= 60) {
            val moreHours = minutes / 60
            var moreDays: String
            var newHours = hours + moreHours
            moreDays = newHours.toString()
            if (newHours >= 24) {
                prefix = DateUtil.getNextDate(prefix, newHours / 24)
                newHours %= 24
                moreDays = if (newHours < 10) {
                    "0$newHours"
                } else {
                    newHours.toString()
                }
            }
            val lastMin = minutes % 60
            // 上一个小时加余出来的分钟
            val lastHours = if (lastMin < 10) {
                "0$lastMin"
            } else {
                lastMin.toString()
            }
            moreDays + lastHours + seconds
        } else {
            hours.toString() + minutes + seconds
        }
        return prefix + newDateMin
    }


    private fun requestForInfo() {
        // The reply lands in getData(CustomerInfoModel), which fills the balance line and sets
        // isBalance.
        customerInfoImple!!.customerInfo(customerId)
    }

    private fun requestForPayOrderCreate(requestMap: Map<String, Any>) {
        payOrderCreatImple!!.creatPayOrder(requestMap)
    }

    private fun requestForReceiptorPayOrderCreate(requestMap: Map<String, Any>) {
        receiptorPayOrderCreateImple!!.receiptorPayOrderCreate(requestMap)
    }

    private fun requestForSmsCode() {
        // Sends a PHONE_CHECK code to the stored phone. The confirm dialog opens from onResult, so
        // its code field exists only after this reply.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone).tag(this).params("type", MessageTemp.PHONE_CHECK.name).params("appId", Constants.APP_ID).execute(object : JsonCallBack<BaseResponse<Any>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onResult(response: BaseResponse<Any>) {
                showConfirmPayDialog()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }
        })
    }

    /**
     * Creates the prize fee order from a JSON body. Account payment, or an empty payment string,
     * posts WIN_PRIZE_RECEIVE_SUSS and moves to ReceiveSuccActivity through goActivityKill;
     * otherwise the QR text from the reply is opened through openUri.
     */
    private fun requestForWinCreatePrizePayOrder(winCreatePrizeOrderVo: WinCreatePrizeOrderVo) {
        val params = Gson().toJson(winCreatePrizeOrderVo)
        OkGo.post<BaseResponse<WinCreatePrizePayOrderModel>>(FunctionApi.Win.create_prize_fee_order).tag(this)
                .upJson(params)
                .execute(object : JsonCallBack<BaseResponse<WinCreatePrizePayOrderModel>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<WinCreatePrizePayOrderModel>) {
                        try {
                            if (payMethodEnum == PayMethod.ACCOUNT.name) {
                                etCodePay!!.setText("")
                                EventBus.getDefault().post(MyEventBusEvent(ActivityType.WIN_PRIZE_RECEIVE_SUSS.name))
                                OpenActManager.get().goActivityKill(this@PaymentCenterActivity, ReceiveSuccActivity::class.java)
                            } else {
                                if (TextUtils.isEmpty(response.data.data)) {
                                    EventBus.getDefault().post(MyEventBusEvent(ActivityType.WIN_PRIZE_RECEIVE_SUSS.name))
                                    OpenActManager.get().goActivityKill(this@PaymentCenterActivity, ReceiveSuccActivity::class.java)

                                    return
                                }
                                val bitmap = ConvertUtil.stringToBitmap(response.data.data)
                                val payText = ConvertUtil.getQrText(bitmap)
                                openUri(payText)
                            }
                        } catch (e: Exception) {
                            showToast("数据异常")
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<WinCreatePrizePayOrderModel>>) {

                    }
                })
    }


    /**
     * Shared ending for generic replies. Account payment, or an empty payment string, shows the
     * success screen; otherwise the QR text read from the payment string opens Alipay, and the
     * paid state is picked up later in onResume.
     */
    private fun result(orderType: OrderType, payUrl: String?) {
        try {
            if (payMethodEnum == PayMethod.ACCOUNT.name) {
                etCodePay!!.setText("")
                showSucc()
            } else {
                if (TextUtils.isEmpty(payUrl)) {
                    showSucc()
                    return
                }
                val bitmap = ConvertUtil.stringToBitmap(payUrl)
                val payText = ConvertUtil.getQrText(bitmap)
                openUri(payText)
            }
        } catch (e: Exception) {
            showToast("数据异常")
        }
    }

    private fun showSucc() {
        // Opens PaymentSuccessActivity without finishing this screen.
        OpenActManager.get().goActivity(this, PaymentSuccessActivity::class.java)
    }

    private fun openUri(url: String) {
        try {
            val sb = StringBuilder()
            // Wraps the QR text, appended as is, in an alipayqr scheme URI for ACTION_VIEW. If no
            // app handles it, startActivity throws, and the toast asks the user to install or
            // update Alipay.
            sb.append("alipayqr://platformapi/startapp?appId=20000067&url=")
            sb.append(url)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()))
            startActivity(intent)
        } catch (e: Exception) {
            showToast("支付宝版本过低或未安装支付宝，请下载安装最新版支付宝！")
        }
    }


    override fun getResourceId(): Int {
        return R.layout.activity_payment_center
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

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops any countdown left running so it no longer ticks after the screen is gone.
        countDownUtil?.stopRun()
    }

    private fun payMini(requestMap: Map<String, Any>, type: MiniProgramUtils.PayTypePattern) {
        // Hands the map and pattern to MiniProgramUtils; nothing in this class waits for a reply
        // from that path.
        MiniProgramUtils.toMiniPay(this, type, requestMap)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first display and the return from the Alipay app
        // opened by openUri. A null type queries the platform endpoint, PLATFORM queries the
        // normal one, and other kinds make no query.
        when (orderType) {
            null -> requestPlatformOrderInfo()
            OrderType.PLATFORM.value -> requestOrderInfo()
            OrderType.FULLNAME_FEE.value -> {/* 暂无 */
            }
        }
    }

    /**
     * 取消支付
     */
    private fun showCancelDialog() {
        // "继续付款" only closes the dialog. "放弃" posts PAY_ORDER_CREATE_SUSS, which this screen's own
        // onEvent also receives, so it finishes while goActivityKill opens OrderActivity.
        CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否放弃本次付款？")
                .setPositiveButton("继续付款") { dialog, _ -> dialog.dismiss() }
                .setNegativeButton("放弃") { dialog, _ ->
                    dialog.dismiss()
                    EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))
                    OpenActManager.get().goActivityKill(this@PaymentCenterActivity, OrderActivity::class.java)
                }.create().show()
    }

    private fun showConfirmPayDialog() {
        // A new dialog and layout are built on every SMS request, and etCodePay is rebound to the
        // new field each time.
        dialog2 = Dialog(this, R.style.ActionSheetDialogStyle)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_payment_confirm_pay, null)
        etCodePay = inflate.findViewById(R.id.pay_et_sms_code_input)
        val confirm = inflate.findViewById<Button>(R.id.pay_sms_code_confirm)
        val cancel = inflate.findViewById<Button>(R.id.pay_sms_code_cancel)
        confirm.setOnClickListener {
            confirmPay()
        }
        cancel.setOnClickListener {
            dialog2!!.dismiss()
        }
        // Cannot be closed by back or an outside tap; only the confirm and cancel buttons close
        // it.
        dialog2!!.setCancelable(false)
        dialog2!!.setContentView(inflate)
        val window = dialog2!!.window
        window!!.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog2!!.show()
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        val message = messageEvent.message
        if (message == ActivityType.PAY_ORDER_CREATE_SUSS.name || message == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name || message == ActivityType.JD_PAY_ORDER_CREATE_SUSS.name) {
            finish()
        }
    }

    override fun getData(customerInfoModel: CustomerInfoModel) {
        if ("0" != customerInfoModel.code) {
            ToastUtils.showToast(this, customerInfoModel.msg)
            return
        }
        try {
            // Folds both balances into one point count: paymentAssets 5 and paymentPoint 300 give
            // 800 points. That shows as 0.08, and it covers an amount of 0.05, which needs 500
            // points.
            val paymentPoint = customerInfoModel.data.paymentAssets * 100 + customerInfoModel.data.paymentPoint
            val tvBalance = findViewById<TextView>(R.id.pc_tv_bbzf_balance)

            val balanceYuan = paymentPoint * 0.0001

            val balance = "（余额￥" + CommUtil.getCurrencyFormt(balanceYuan.toString()) + ")"
            tvBalance.text = balance
            //判断余额是否足够
            if (paymentPoint.toDouble() < money!! * 10000) {
                isBalance = false
                val tvBalanceLess = findViewById<TextView>(R.id.pc_tv_bbzf_tips)
                tvBalanceLess.visibility = View.VISIBLE
            } else {
                isBalance = true
            }
        } catch (e: java.lang.Exception) {
            // Any exception here only prints its trace, so isBalance keeps its previous value.
            e.printStackTrace()
        }
    }

    private fun requestForCloudAccountCreate() {
        // Opens a personal cloud account for this customer. Its onResult calls requestForYSTCode
        // again, so the code is sent once the account exists.
        val cloudCreateVo = CloudCreateVo()
        cloudCreateVo.identity = "CUSTOMER"
        cloudCreateVo.memberType = "PERSONAL"
        cloudCreateVo.relateId = customerId
        cloudCreateVo.source = MOBILE
        val params = Gson().toJson(cloudCreateVo)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_create).tag(this).upJson(params).execute(object : JsonCallBack<BaseResponse<Any>>() {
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

    /**
     * Verifies the phone with the entered code. Its onResult calls submit, so payment resumes with
     * the same method without another tap.
     */
    private fun requestForBindPhone(phone: String, code: String) {
        val send = CloudSendCodeVo()
        send.identity = "CUSTOMER"
        send.phone = phone
        send.relateId = customerId
        send.code = code
        val params = Gson().toJson(send)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_bind_phone).tag(this).upJson(params).execute(object : JsonCallBack<BaseResponse<Any>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onResult(response: BaseResponse<Any>) {
                submit()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }
        })
    }

    private fun requestForYSTCode() {
        val send = CloudSendCodeVo()
        send.identity = "CUSTOMER"
        send.phone = phone
        send.relateId = customerId
        send.unbind = false
        val params = Gson().toJson(send)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_send_code).tag(this).upJson(params).execute(object : ApiJsonCallBack<BaseResponse<Any>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {
                // A missing cloud account is created first and this request then runs again from
                // that creation's reply; every other non-"0" code is shown as a toast.
                if ("CLOUD-ACCOUNT-NOT-FOUND" == response.body().code) {
                    requestForCloudAccountCreate()
                    return
                }
                if ("0" != response.body().code) {
                    showToast(response.body().msg)
                } else {
                    showToast("短信发送成功")
                }
            }
        })
    }


    private fun showBindPhoneWechatDialog() {
        //获取弹窗视图
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code_wechat, null)
        // Builds the phone-binding view and shows it in the shared dialog1; it is reached from
        // BIND_PHONE replies and from an unchecked phone flag.
        val etCode = inflate.findViewById<EditText>(R.id.dialog_et_code)
        val tvSubmit = inflate.findViewById<TextView>(R.id.dialog_tv_submit)
        val ivCancel = inflate.findViewById<ImageView>(R.id.dialog_iv_cancel)

        // Local to each showing of the dialog. The first tap requests a code and turns the button
        // into a confirm button; later taps check the code and request binding.
        var isGetCode = true
        tvSubmit.setOnClickListener {
            if (isGetCode) {
                isGetCode = false
                tvSubmit.text = "确认"
                tvSubmit.setTextColor(resources.getColor(R.color.whilte))
                tvSubmit.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
                requestForYSTCode()
            } else {
                val code = etCode!!.text.toString().trim()
                // Only the length is checked: six characters of any kind pass, and anything else
                // shows a toast and keeps the dialog open.
                if (code.length != 6) {
                    showToast("请输入正确的验证码")
                    return@setOnClickListener
                }
                requestForBindPhone(phone!!, code)
            }
        }

        ivCancel.setOnClickListener {
            dialog1!!.dismiss()
        }
        // Replaces any earlier content of the shared dialog, so each showing starts with an empty
        // code field and the get-code state.
        dialog1!!.setContentView(inflate)
        val window = dialog1!!.window
        window!!.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog1!!.show()
    }


}
