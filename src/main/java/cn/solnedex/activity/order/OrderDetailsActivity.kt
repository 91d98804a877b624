/*
 * Shows one order's details and the actions the buyer can take on it. initView reads the order
 * number, shop id, coupon ids, check photo and refund flag from the launching Intent, wires the
 * buttons and goods list, then calls requestOrderInfo. That request fills the screen, starts
 * requestShopInfo for the service phone, and calls setShippingMode and setState to pick labels and
 * which of od_btn2/od_btn4 show. Click handlers switch on the loaded data.state to refund, delete,
 * confirm receipt, reorder or open the verification QR code, which may first pass coupon and
 * real-name checks. Actions that change the order reload it through requestOrderInfo.
 */
package cn.solnedex.activity.order

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.ShopActivity
import cn.solnedex.activity.ShopIntegralActivity
import cn.solnedex.activity.auth.Auth1Activity
import cn.solnedex.activity.auth.AuthAlipayActivity
import cn.solnedex.activity.auth.AuthHActivity
import cn.solnedex.activity.evaluate.EvaluateCenterActivity
import cn.solnedex.adapter.OrderRefundGoodsAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BaseApplication
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.dialog.CustomDialog2
import cn.solnedex.entity.order.OrderGoods
import cn.solnedex.entity.order.OrderInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthStateModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.JdOrderPayfrom
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderState
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.StringUtil
import cn.solnedex.util.TelPhoneUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_order_details.*

import org.greenrobot.eventbus.EventBus

/**
 * Every click handler that reads data!! needs requestOrderInfo to have delivered at least once.
 * Before that, data is null and the handler throws.
 */
class OrderDetailsActivity : BaseActivity() {

    /**
     * Comes only from the Intent and is appended to every order URL (info, state, QR code,
     * complete). It is also passed on to the logistics, refund and evaluate screens.
     */
    private var orderNo: String? = null  // 订单id
    /**
     * Comes only from the Intent. It is used for the shop-info URL, the QR-code request and the
     * shop screens opened by reorder and by the shop name.
     */
    private var shopId: String? = null   // 店铺id
    /**
     * Filled from each order response. It stays null until the first response, so logistics()
     * forwards null if tapped earlier.
     */
    private var orderType: String? = null //订单类型
    /**
     * Holds the latest order response and is replaced on every reload. btn2Submit, completeOrder
     * and goods all read its state and orderType.
     */
    private var data: OrderInfoEntity? = null // 订单数据
    /**
     * The adapter holds this same list instance, so requestOrderInfo clears and refills it in
     * place and then notifies the adapter rather than creating a new list.
     */
    private var orderGoodsList: MutableList<OrderGoods> = mutableListOf() // 订单商品数据
    private var orderGoodsAdapter: OrderRefundGoodsAdapter? = null  // 适配器
    private var orderDate: String? = null  //消费时间
    private var state: String? = null  //订单状态
    /**
     * Set asynchronously by requestShopInfo's callback. Both call buttons dial whatever value it
     * holds at tap time, which is null before the first shop response arrives.
     */
    private var shopCellphone: String? = null  //店铺客服电话
    private var shippingMode: String? = null   //收货类型
    /**
     * When non-empty, requestForCheckQRCode skips the real-name checks and opens the QR dialog
     * straight after the coupon check.
     */
    private var checkPhoto: String? = null  //验券码
    /**
     * Read by setState only for the waiting-to-ship state, where it decides whether the refund
     * button appears.
     */
    private var isRefund: Boolean = false  //是否可申请退款
    /**
     * Copied from the response and used both for the displayed discount and for subtracting from
     * the total. A null value makes the later discount!! throw inside the try block.
     */
    private var discount: Double? = null  //优惠金额
    /**
     * getCouponId prefers this id over providerCouponId when both are non-empty.
     */
    private var fullReduceCouponId: String? = null  // 优惠券ID
    private var providerCouponId: String? = null  // 服务券id

    override fun getResourceId(): Int {
        return R.layout.activity_order_details
    }

    override fun initView() {
        orderNo = intent.getStringExtra("orderNo")
        shopId = intent.getStringExtra("shopId")
        checkPhoto = intent.getStringExtra("checkPhoto")
        fullReduceCouponId = intent.getStringExtra("fullReduceCouponId")
        providerCouponId = intent.getStringExtra("providerCouponId")
        isRefund = intent.getBooleanExtra("isRefund",false)
        // The adapter is built once over orderGoodsList. Later updates only mutate that list and
        // call its setters.
        orderGoodsAdapter = OrderRefundGoodsAdapter(this, orderGoodsList)
        title_top_tv_back.setOnClickListener { finish() }
        // The layout's od_bt_pick and od_bt_cancel belong to OrderDetailsStoreActivity; this
        // screen neither fills nor handles them.
        od_bt_pick.visibility = View.GONE
        od_bt_cancel.visibility = View.GONE
        // Both this icon and od_btn1 dial the shop phone. Neither is gated on state or on the
        // phone being loaded yet.
        od_order_iv_call.setOnClickListener { TelPhoneUtils.telPhone(this@OrderDetailsActivity, shopCellphone) }
        od_btn1.setOnClickListener { TelPhoneUtils.telPhone(this@OrderDetailsActivity, shopCellphone) }
        od_btn2.setOnClickListener { btn2Submit() }
        od_btn3.setOnClickListener { logistics() }
        od_btn4.setOnClickListener { completeOrder() }
        od_tv_shop_name.setOnClickListener { shop() }
        order_rl_logistic_code.setOnClickListener { logistics() }
        // Passes a top spacing of 16 for each goods row, in whatever unit
        // RecyclerViewSpacesItemDecoration applies.
        val itemDecorationSpace = HashMap<String, Int>()
        itemDecorationSpace.put("top_decoration", 16)
        od_rv_goods.addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                itemDecorationSpace
            )
        )
        od_rv_goods.layoutManager = (LinearLayoutManager(this));//竖向列表显示

        od_rv_goods.adapter = orderGoodsAdapter
        // The first load, which also triggers the shop-info request. Nothing else on screen is
        // filled until this response arrives.
        requestOrderInfo()
    }

    //订单状态筛选（额外的操作）
    private fun btn2Submit() {
        // Dispatches on the raw state string of the loaded order: "1" opens the refund form, "8"
        // opens refund details, and every other state, including ones where the button is hidden,
        // asks to delete.
        when (data!!.state) {
            "1" -> refundApply()// 申请退款
            "8" -> refundDetails()   // 退款详情
            else -> delOrder()
        }
    }

    //订单状态筛选（必要的操作）
    private fun completeOrder() {
        // Only states "1", "10" and "3" have an action; other states ignore the tap. For "1",
        // setState only shows this button when the shipping mode is "1".
        when (data!!.state) {
            "1" -> requestForCheckQRCode()   // 核销码
            "10" -> showConfirmOrder()   // 确认收货
            "3" -> goods()   // 再来一单
        }
    }

    // 再来一单
    private fun goods() {
        try {
            val intent: Intent
            // Integral and pension orders are compared by enum name and go to the integral shop;
            // every other order type goes to the normal shop. Exceptions, such as data still being
            // null, are only printed.
            intent = if (data!!.orderType != (OrderType.INTEGRAL.name) && data!!.orderType != (OrderType.PENSION.name)) {
                Intent(this@OrderDetailsActivity, ShopActivity::class.java)
            } else {// 积分订单 有养老券 积分店
                Intent(this@OrderDetailsActivity, ShopIntegralActivity::class.java)

            }
            intent.putExtra("shopId", shopId)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 查询物流单号
    private fun logistics() {
        // Reachable both from od_btn3 and from the logistic-code row. Both become visible only
        // when the order has a logistic code.
        val intent = Intent(this@OrderDetailsActivity, LogisticsActivity::class.java);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
    }

    // 申请退款
    private fun refundApply() {
        val intent = Intent(this@OrderDetailsActivity, RefundApplyActivity::class.java)
        intent.putExtra("state", state)
        intent.putExtra("orderNo", orderNo)
        startActivity(intent)
    }

    // 退款详情
    private fun refundDetails() {
        val intent = Intent(this@OrderDetailsActivity, RefundDetailsActivity::class.java)
        intent.putExtra("state", state)
        intent.putExtra("shopId", shopId)
        intent.putExtra("orderNo", orderNo)
        startActivity(intent)
    }

    // 删除订单
    private fun delOrder() {
        // Confirming sends state "6" through requestForOrderState, which reloads the order and
        // broadcasts the update. Declining only closes the dialog.
        CustomDialog.Builder(this)
            .setTitle("提醒")
            .setMessage("是否确认删除订单")
            .setPositiveButton("是") { dialog, _ ->
                requestForOrderState("6")
                dialog.dismiss()
            }
            .setNegativeButton("否") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Not wired to any button in this class. It forwards the current state and order number to the
     * evaluation screen.
     */
    private fun evaluate() { //订单评价
        //打开评价活动
        var evaluateIntent = Intent(this, EvaluateCenterActivity::class.java)
        evaluateIntent.putExtra("state", state)
        evaluateIntent.putExtra("orderNo", orderNo)
        startActivity(evaluateIntent)
    }

    private fun setState() {
        // Hiding od_btn2 and od_btn4 first means a reload after a state change never leaves a
        // button from the previous state visible. States with no branch below keep both hidden and
        // keep the old texts.
        clearState()
        when (state) {
            OrderState.ORDER_STATE_1.value -> {
                // For state 1, delivery mode "0" only shows a waiting message, while "1" (pickup)
                // adds the verification-code button. Other modes leave the texts unchanged.
                if (shippingMode == "0") {
                    od_tv_state.text = "等待商家发货"
                    od_tv_state_tips.text = "下单成功，待商家发货~"
                } else if (shippingMode == "1") {
                    od_tv_state.text = "请到店核销"
                    od_tv_state_tips.text = "商家已备好货，请到店提货~"
                    od_btn4.visibility = View.VISIBLE
                    od_btn4.text = "核销码"
                }
                // The refund button is added independently of shipping mode, so a pickup order can
                // show both the refund and verification-code buttons.
                if (isRefund) {
                    od_btn2.visibility = View.VISIBLE
                    od_btn2.text = "申请退款"
                }

            }
            OrderState.ORDER_STATE_10.value -> {
                od_tv_state.text = "卖家已发货"
                od_tv_state_tips.text = "您的包裹卖家已发货，请注意签收~"
                od_btn4.visibility = View.VISIBLE
                od_btn4.text = "确认收货"
            }
            OrderState.ORDER_STATE_2.value -> {
                od_tv_state.text = "交易已关闭"
                od_tv_state_tips.text = "再逛逛，下一件一定是缘分的宝贝~"
                od_btn2.visibility = View.VISIBLE
                od_btn2.text = "删除订单"
            }
            // Two unpaid states share one branch; both offer only deletion.
            OrderState.ORDER_STATE_0.value, OrderState.ORDER_STATE_MINUS_1.value -> {
                od_tv_state.text = "等待您付款"
                od_tv_state_tips.text = "遇到喜欢的宝贝不易~"
                od_btn2.visibility = View.VISIBLE
                od_btn2.text = "删除订单"
            }
            OrderState.ORDER_STATE_3.value -> {
                od_tv_state.text = "交易成功啦"
                od_tv_state_tips.text = "写评价分享你的购物心情吧~"
                od_btn4.visibility = View.VISIBLE
                od_btn4.text = "再来一单"

            }
            OrderState.ORDER_STATE_4.value -> {
                od_tv_state.text = "申请退款中"
                od_tv_state_tips.text = "您有点不喜欢这个宝贝~"
            }
            OrderState.ORDER_STATE_5.value -> {
                od_tv_state.text = "交易已关闭"
                od_tv_state_tips.text = "再逛逛，下一件一定是缘分的宝贝~"
                od_btn2.visibility = View.VISIBLE
                od_btn2.text = "删除订单"
            }
            OrderState.ORDER_STATE_8.value -> {
                od_tv_state.text = "退款失败啦"
                od_tv_state_tips.text = "您的退款申请未通过啦，如有疑问请联系商家~"
                od_btn2.visibility = View.VISIBLE
                od_btn2.text = "申请退款"
            }
            OrderState.ORDER_STATE_7.value -> {
                od_tv_state.text = "交易成功啦"
                od_tv_state_tips.text = "商品好不好，快去种草给身边的小伙伴吧~"
            }
        }
    }

    // 显示二维码
    private fun showQRCodeDialog() {
        // The dialog is shown before the QR image arrives. requestForQRCode sets the bitmap on
        // ivCode whenever its response comes back.
        val dialog = Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_order_qr_code, null)
        val btn = view.findViewById<TextView>(R.id.dialog_order_qr_code_btn)
        val ivCode = view.findViewById<ImageView>(R.id.dialog_order_qr_code_iv_code)
        btn.setOnClickListener { dialog.dismiss() }
        // Both ids are forced non-null here, so a launch Intent without orderNo or shopId throws
        // as soon as this dialog opens.
        requestForQRCode(ivCode, orderNo!!, shopId!!)
        dialog.setContentView(view)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val layoutParams = dialogWindow.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.x = 0
        layoutParams.y = 0
        dialogWindow.attributes = layoutParams
        dialog.show()
    }

    //特渲染收货类型
    private fun setShippingMode(data: OrderInfoEntity) {
        // Null address parts become empty strings so the concatenation never prints "null". For
        // example, province "A", city null, area "C" and detail "D" give "ACD".
        val province = data.province ?: ""
        val city = data.city ?: ""
        val area = data.area ?: ""
        val addressInfo = data.addressInfo ?: ""
        // Modes "0" and "5" show the buyer's contact block and address; modes "1" and "3" hide it
        // and show the shop's phone and address. Any other mode leaves all of these views
        // untouched.
        when (shippingMode) {
            "0" -> {
                od_tv_method.text = "快递物流"
                od_order_ll_buyer.visibility = View.VISIBLE
                od_order_name.text = data.addressContact
                od_order_mobile.text = CommUtil.addBarToMobile(data.addressPhone)
                od_order_address_info.text = (province + city) + area + addressInfo
            }
            "1" -> {// 到店自提
                val shopProvince = data.shopProvince ?: ""
                val shopCity = data.shopCity ?: ""
                val shopArea = data.shopArea ?: ""
                val shopAddress = data.shopAddress ?: ""
                od_order_ll_buyer.visibility = View.GONE
                od_tv_method.text = "到店自提"
                // shopCellphone is read at this point, but requestShopInfo was only just started
                // by requestOrderInfo, so this shows the value from an earlier shop response, or
                // null on the first load.
                od_order_tv_phone.text = shopCellphone
                od_order_tv_shop_address.text = (shopProvince + shopCity) + shopArea + shopAddress
            }
            "3" -> {// 店内消费
                val shopProvince = data.shopProvince ?: ""
                val shopCity = data.shopCity ?: ""
                val shopArea = data.shopArea ?: ""
                val shopAddress = data.shopAddress ?: ""
                od_tv_method.text = "店内消费"
                od_order_ll_buyer.visibility = View.GONE
                od_order_tv_phone.text = shopCellphone
                od_order_tv_shop_address.text = (shopProvince + shopCity) + shopArea + shopAddress
            }
            "5" -> {// 商家配送
                od_tv_method.text = "商家配送"
                od_order_ll_buyer.visibility = View.VISIBLE
                od_order_name.text = data.addressContact
                od_order_mobile.text = CommUtil.addBarToMobile(data.addressPhone)
                od_order_address_info.text = (province + city) + area + addressInfo
            }
        }
    }

    /**
     * Only od_btn2 and od_btn4 are reset here. od_btn3 visibility is decided by the logistic-code
     * check in requestOrderInfo.
     */
    private fun clearState() {
        od_btn2.visibility = View.GONE
        od_btn4.visibility = View.GONE
    }

    /**
     * 数据请求
     */

    private fun requestForAuthState() {
        // Reached only after the coupon check passes and the cached realState is neither empty nor
        // "F".
        OkGo.get<BaseResponse<AuthStateModel>>(MainApi.User.real_state)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<AuthStateModel>>() {
                override fun onSuccess(response: Response<BaseResponse<AuthStateModel>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<AuthStateModel>) {
                    val data = response.data
                    // A missing body or missing state is treated like an unrecognised state and
                    // sends the user to the supplementary-information dialog.
                    if (data == null || data.state == null) {
                        showAuthStateTipsDialog()
                        return
                    }
                    // "INIT" only shows a toast, "SUCCESS" opens the QR dialog, and any other
                    // value leads through showAuthStateTipsDialog to the choice of authentication
                    // methods.
                    when (data.state) {
                        "INIT" -> showToast("认证审核中")
                        "SUCCESS" -> showQRCodeDialog()
                        else -> showAuthStateTipsDialog()
                    }
                }
            })
    }

    //订单状态
    private fun requestForOrderState(state: String) {
        // The new state goes in as a request parameter on a PUT to the order URL.
        OkGo.put<BaseResponse<Boolean>>(MainApi.Order.order_update_state + "/" + orderNo)
            .tag(this)
            .params("state", state)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                // Runs whatever Boolean the server returns: the order is reloaded and
                // ORDER_INFO_UPDATE is posted on the default EventBus so other subscribers can
                // refresh their order views.
                override fun onResult(response: BaseResponse<Boolean>) {
                    requestOrderInfo()
                    EventBus.getDefault().post(MyEventBusEvent(ActivityType.ORDER_INFO_UPDATE.name))
                }
            })
    }

    // 订单核销码
    private fun requestForQRCode(ivCode: ImageView, orderNo: String, shopId: String) {
        // The shop id is sent as a query parameter alongside the order number in the path.
        OkGo.get<BaseResponse<String>>(MainApi.Order.order_qr_code + "/" + orderNo)
            .tag(this)
            .params("shopId", shopId)
            .execute(object : JsonCallBack<BaseResponse<String>>() {
                override fun onSuccess(response: Response<BaseResponse<String>>) {}
                override fun onStart() {}
                override fun onResult(response: BaseResponse<String>) {
                    // The response data is a string that ConvertUtil turns into the bitmap
                    // displayed in the dialog.
                    ivCode.setImageBitmap(ConvertUtil.stringToBitmap(response.data))
                }
            })
    }

    //订单验证
    private fun requestForCheckQRCode() {
        // An empty coupon id means there is nothing to check, so the QR dialog opens at once
        // without any request.
        val couponId = getCouponId()
        if (TextUtils.isEmpty(couponId)) {
            showQRCodeDialog()
            return
        }
        // The coupon id, not the order number, goes in the path of this check.
        OkGo.get<BaseResponse<Boolean>>(MainApi.Order.order_check_photo + "/" + couponId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                override fun onStart() {}
                override fun onResult(response: BaseResponse<Boolean>) {
                    val data = response.data
                    // The real-name checks run only when the server answers true and no check
                    // photo came with the Intent. A false or null answer, or a present check
                    // photo, opens the QR dialog directly.
                    if (data == true && TextUtils.isEmpty(checkPhoto)) {
                        // Reads the cached real-name flag from the application's shared
                        // preferences. An empty value or "F" leads to the authentication prompt,
                        // and anything else asks the server for the current status.
                        val realState = BaseApplication.getSpUtils().getString("realState")
                        if (TextUtils.isEmpty(realState) || realState == "F") {
                            showAuthDialog()
                        } else {
                            requestForAuthState()
                        }
                    } else {
                        showQRCodeDialog()
                    }
                }
            })
    }

    /**
     * Called from the confirm-receipt dialog. Unlike requestForOrderState it posts no EventBus
     * event, only a toast and a reload.
     */
    private fun requestOrderComplete(orderNo: String) {
        OkGo.put<BaseResponse<Boolean>>(MainApi.Order.order_complete + "/" + orderNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                override fun onStart() {}
                override fun onResult(response: BaseResponse<Boolean>) {
                    showToast("收货成功")
                    requestOrderInfo()
                }
            })
    }


    /**
     * Shows the shared loading view on start and dismisses it on finish. Everything in onResult
     * runs inside one try block, so a thrown exception stops rendering at that point and leaves
     * later views as they were.
     */
    private fun requestOrderInfo() {
        OkGo.get<BaseResponse<OrderInfoEntity>>(MainApi.Order.order_info + "/" + orderNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<OrderInfoEntity>>() {
                // loadingView is a static on BasePrivacyActivity, so it is shared across screens
                // rather than owned by this one.
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<OrderInfoEntity>) {
                    try {

                        // The fields below are overwritten on every reload, so setState and
                        // setShippingMode always see the latest response.
                        data = response.data
                        var discount_total = 0.0
                        discount = data!!.discount //优惠总金额
                        state = data!!.state
                        orderDate = data!!.orderDate //消费时间
                        shippingMode = data!!.shippingMode //收货类型,0:快递物流 1:到店自提 3:店内消费 5:商家配送
                        orderType = data!!.orderType //订单类型
                        // Null pay fields become empty strings. An empty payFrom contains no
                        // non-empty type, so the pay-method row is not changed.
                        var payFrom: String = data!!.payFrom ?: ""
                        var payPriceType: String = data!!.payPriceType ?: ""
                        // Started on each reload; its result lands in shopCellphone later,
                        // independent of the rest of this method.
                        requestShopInfo()
                        //完成日期
                        val finishDate = data!!.finishDate
                        if (!TextUtils.isEmpty(finishDate)) {
                            od_rl_finish_time.visibility = View.VISIBLE
                            od_tv_finish_time.text = finishDate
                        } else {
                            od_rl_finish_time.visibility = View.GONE
                        }
                        od_tv_order_no.text = data!!.orderNo
                        od_tv_time.text = data!!.orderDate
                        od_tv_shop_name.text = data!!.shopName
                        // 快递邮费
                        if (shippingMode == "0") {
                            // Postage is shown only for courier delivery ("0"). Every other mode
                            // hides the row and clears its text.
                            od_rl_fee.visibility = View.VISIBLE
                            od_tv_fee.text = CommUtil.getCurrencyFormt(data!!.shippingFee.toString())
                        } else {
                            od_rl_fee.visibility = View.GONE
                            od_tv_fee.text = ""
                        }
                        //物流单号
                        val logisticCode = data!!.logisticCode

                        if (!TextUtils.isEmpty(logisticCode)) {
                            order_rl_logistic_code.visibility = View.VISIBLE
                            order_tv_logistic_code.text = "快递单号：$logisticCode"
                            od_btn3.visibility = View.VISIBLE
                            od_btn3.text = "查看物流"
                        } else {
                            order_rl_logistic_code.visibility = View.GONE
                            od_btn3.visibility = View.GONE
                        }
                        // Every JdOrderPayfrom whose type occurs in payFrom as a substring writes
                        // its title, so when several match, the last one in enum order is shown.
                        for (payfrom in JdOrderPayfrom.values()) {
                            if (payFrom.contains(payfrom.type)) {
                                od_rl_pay_method.visibility = View.VISIBLE
                                od_tv_pay_method.text = payfrom.title
                            }
                        }
                        setShippingMode(data!!)
                        setState()
                        //豆豆返利
                        val peas = data?.peas
                        // Pea rebates show only when positive. A non-empty isAdvancePeasRebate
                        // labels them as credited on ordering, otherwise on receipt confirmation,
                        // and zero or null leaves the section as the layout had it.
                        if (peas != null && peas > 0) {
                            od_ll_pension.visibility = View.VISIBLE
                            od_tv_pension.text = peas.toString() + "豆豆"
                            if (StringUtil.isValid(data?.isAdvancePeasRebate)) {
                                od_tv_pension_time.text = "下单成功"
                            } else {
                                od_tv_pension_time.text = "确认收货"
                            }
                        }
                        // Cleared before refilling so a reload never duplicates goods. Null goods
                        // number and spec fields are replaced by empty strings in the copies.
                        orderGoodsList.clear()
                        var num_total = 0
                        // discount_total adds goodsDiscount times goodsNum for each item. For
                        // example, two items at 20.0 plus one at 5.5 give 45.5 across 3 goods.
                        data!!.orderGoodsList.forEach {
                            discount_total = discount_total + it.goodsDiscount * it.goodsNum
                            num_total += it.goodsNum
                            orderGoodsList.add(
                                OrderGoods(
                                    it.goodsAmount,
                                    it.goodsDiscount,
                                    it.goodsImage,
                                    it.goodsName,
                                    it.goodsNo ?: "",
                                    it.goodsNum,
                                    it.goodsSpecName ?: "",
                                    it.goodsSpecName2 ?: "",
                                    it.pensionAmount,
                                    it.selfPickUpAddress ?: "",
                                    it.selfPickUpId
                                )
                            )
                        }
                        od_tv_amount_total.text = "¥${CommUtil.getCurrencyFormt(discount_total.toString())}"
                        od_tv_discount.text = "¥${CommUtil.getCurrencyFormt(discount.toString())}"
                        // The total is the goods sum plus shipping minus the order discount.
                        // Continuing the example, 45.5 + 8.0 − 10.0 = 43.5, while a discount of
                        // 60.0 gives −6.5.
                        val total = discount_total + data!!.shippingFee - discount!!
                        // A negative total is clamped, so the currency formatter receives "0"
                        // instead of a negative amount.
                        od_tv_coupon_amount.text = "¥${CommUtil.getCurrencyFormt((if (total < 0) 0 else total).toString())}"
                        od_tv_num_total.text = "共${num_total}件商品总价"
                        od_ll_amount.visibility = View.VISIBLE
                        // The adapter is given order type, shipping mode, discount and price type
                        // before notifyDataSetChanged so every row binds with the current values.
                        orderGoodsAdapter!!.setOrderType(data!!.orderType)
                        orderGoodsAdapter!!.setExpressType(shippingMode)
                        orderGoodsAdapter!!.setDiscount(discount!!)
                        orderGoodsAdapter!!.setPayPriceType(payPriceType)

                        // Full-reduce orders pass the shop's name, address and phone to the
                        // adapter, and winning-platform orders pass the buyer's. Other types set
                        // neither, and a null orderType throws into the catch.
                        if (data?.orderType!! == OrderType.FULL_REDUCE.value) {
                            orderGoodsAdapter!!.setShopInfo(
                                data!!.shopName,
                                CommUtil.getAddress(
                                    data?.shopProvince,
                                    data?.shopCity,
                                    data?.shopArea,
                                    data?.shopAddress
                                ),
                                data!!.shopCellphone
                            )
                        } else if (data?.orderType!! == OrderType.WINNING_PLATFORM.value) {
                            orderGoodsAdapter!!.setShopInfo(
                                data!!.addressContact,
                                CommUtil.getAddress(
                                    data?.province,
                                    data?.city,
                                    data?.area,
                                    data?.addressInfo
                                ),
                                data!!.addressPhone
                            )
                        }
                        orderGoodsAdapter!!.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<OrderInfoEntity>>) {}
            })
    }

    private fun requestShopInfo() {
        // Uses the shopId from the Intent, not the one in the order response.
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    // Prefers servicePhone1 and falls back to cellphone only when it is null. A
                    // null body makes data!! throw inside the callback.
                    shopCellphone =
                        if (response.data!!.servicePhone1 == null) response.data!!.cellphone else response.data!!.servicePhone1//店铺电话
                }
            })
    }

    /**
     * Prefers the full-reduce coupon, then the provider coupon, and returns an empty string when
     * neither is set so requestForCheckQRCode takes its no-check path.
     */
    private fun getCouponId(): String? {
        return if (!TextUtils.isEmpty(fullReduceCouponId)) {
            fullReduceCouponId
        } else if (!TextUtils.isEmpty(providerCouponId)) {
            providerCouponId
        } else {
            ""
        }
    }

    /**
     * Shown when the cached real-name flag is empty or "F". Confirming opens Auth1Activity with
     * isSenior set to true.
     */
    private fun showAuthDialog() {
        CustomDialog2.Builder(this)
            .setTitle("提示")
            .setMessage("该功能是会员服务，需要实名认证！")
            .setPositiveButton("确认") { dialog, _ ->
                dialog.dismiss()
                //跳转认证
                val intent = Intent(this@OrderDetailsActivity, Auth1Activity::class.java)
                // Auth1Activity receives only this flag; no order data goes with it.
                intent.putExtra("isSenior", true)
                startActivity(intent)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Reached when the server reports no real-name status or an unrecognised one. Confirming moves
     * on to the dialog that chooses between the two authentication screens.
     */
    private fun showAuthStateTipsDialog() {
        CustomDialog2.Builder(this)
            .setTitle("提示")
            .setMessage("确认本人核销，请补充资料！")
            .setPositiveButton("确认") { dialog, _ ->
                dialog.dismiss()
                showAuthTipsDialog()
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Always opens the normal shop screen, unlike goods(), which may pick the integral shop by
     * order type.
     */
    private fun shop() {
        val intent = Intent(this@OrderDetailsActivity, ShopActivity::class.java)
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }

    /**
     * 认证方式选择弹窗
     */
    private fun showAuthTipsDialog() {
        //获取屏幕宽度
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        // The dialog below is sized from the screen width read here.
        val width = display.width
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        //填充对话框的布局
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_auth_tips, null)
        //初始化控件
        val ivCancel = view.findViewById<ImageView>(R.id.dialog_auth_tips_iv_cancel)
        val btn1 = view.findViewById<Button>(R.id.dialog_auth_tips_btn1)
        val btn2 = view.findViewById<Button>(R.id.dialog_auth_tips_btn2)
        ivCancel.setOnClickListener { dialog.dismiss() }
        btn1.setOnClickListener { v: View? ->
            dialog.dismiss()
            //跳转认证
            OpenActManager.get().goActivity(this, AuthAlipayActivity::class.java)

        }
        btn2.setOnClickListener { v: View? ->
            dialog.dismiss()
            //跳转认证
            OpenActManager.get().goActivity(this, AuthHActivity::class.java)
        }
        //将布局设置给Dialog
        dialog.setContentView(view)
        //获取当前Activity所在的窗体
        val dialogWindow = dialog.window
        //设置Dialog居中显示
        dialogWindow!!.setGravity(Gravity.CENTER)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        // For example, on a 1080-wide display the dialog becomes 980 wide, leaving 50 on each side
        // when centred.
        lp.width = width - 100
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        //将属性设置给窗体
        dialogWindow.attributes = lp
        dialog.show() //显示对话框
    }

    /**
     * Offered only in state "10". The dialog's single button runs requestOrderComplete, which
     * shows a toast and reloads the order.
     */
    private fun showConfirmOrder() {
        CustomDialog.Builder(this)
            .setTitle("确认收货")
            .setMessage("订单" + orderNo + "确认收货")
            .setNegativeButton("确认") { dialog, _ ->
                requestOrderComplete(orderNo!!)
                dialog.dismiss()
            }
            .create()
            .show()
    }
}
