/*
 * Runs the order confirmation screen for goods bought under a full-reduce promotion. The order
 * list, goods money and fullReduceId come from the launching intent. Three requests then fill in
 * the rest: the coupon page, the full-reduce check and, after the coupon page answers, the
 * customer's default shop for the first goods item. A shop found there, or picked in
 * ShopListFullActivity, sets the spec price and delivery options and triggers the shipping-fee
 * request. The shared fields shippingMode, goodsMoney, shippingFee, totalMoney and the coupon
 * fields feed setShippingModeView, setFullReduceData and requestForFee, each of which redraws the
 * payable amount. Submitting builds an OrderCreateByShopVo; the presenter's answer opens
 * PaymentCenterActivity, and a pay-success EventBus event closes this screen.
 */
package cn.solnedex.activity.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.PaymentCenterActivity
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.activity.address.AddressAddActivity
import cn.solnedex.adapter.OrderCreateShopAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponConfirmOrderFullAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.AddressModel
import cn.solnedex.model.coupon.CouponPageModel
import cn.solnedex.model.coupon.CouponPageNormalVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.full.ShopDefaultInfoFullModel
import cn.solnedex.model.full.ShopDefaultUpdateFullModel
import cn.solnedex.model.full.ShopDefaultUpdateFullVo
import cn.solnedex.model.full.ShopInfoFullModel
import cn.solnedex.model.order.OrderCreateByShopModel
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderCreateByShopVo
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.presenter.full.shop.defaul.add.ShopDefaultAddFullImple
import cn.solnedex.presenter.full.shop.defaul.add.ShopDefaultAddFullListener
import cn.solnedex.presenter.full.shop.defaul.info.ShopDefaultInfoFullImple
import cn.solnedex.presenter.full.shop.defaul.info.ShopDefaultInfoFullListener
import cn.solnedex.presenter.full.shop.defaul.update.ShopDefaultUpdateFullImple
import cn.solnedex.presenter.full.shop.defaul.update.ShopDefaultUpdateFullListener
import cn.solnedex.presenter.order.orderCreateShop.OrderCreateByShopImple
import cn.solnedex.presenter.order.orderCreateShop.OrderCreateByShopListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.HtmlTagHandler

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.android.synthetic.main.activity_confirm_order_full.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Listens to four presenters. getData is overloaded once per response model type, so each
 * presenter's result lands in its own overload below.
 */
class ConfirmOrderFullActivity : BaseActivity(), OrderCreateByShopListener,
    ShopDefaultInfoFullListener, ShopDefaultAddFullListener, ShopDefaultUpdateFullListener {
    /**
     * Supplies the layout whose views the kotlinx synthetic import above binds to, such as
     * title_top_tv_name and confirm_order_rv.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_confirm_order_full
    }


    /**
     * Chosen shop. submit refuses while it is empty, and requestForFee uses it as the key into the
     * fee response's data object.
     */
    private var shopId: String? = null
    /**
     * Spec of the chosen shop. createOrder writes it onto the first goods item, and requestForFee
     * sends it with the first item's quantity.
     */
    private var goodsNo: String? = null
    /**
     * Spec id of the chosen shop, copied onto the first goods item when the order is created.
     */
    private var goodsSpecId: Long? = null
    /**
     * Spec price of the chosen shop. goodsMoney becomes this times the first item's goodsNum, and
     * count-based reductions subtract it once per unit of reduceNum.
     */
    private var goodsSpecDisCount: Double? = null
    /**
     * Copied from the intent extra. Only index 0 and its first goods item are rewritten later;
     * every entry is counted and sent with the order.
     */
    private var orderByShopList: MutableList<OrderCreateByShopRequest> = mutableListOf()
    //所有商品编码数据源
    private var goodsNoList: MutableList<Any> = mutableListOf()
    /**
     * Shows orderByShopList directly, so edits to that list need notifyDataSetChanged, as
     * clearAddOnGoods and the shop handlers do.
     */
    private var orderCreateShopAdapter: OrderCreateShopAdapter? = null
    /**
     * Response code of the full-reduce check. Once stored in fullReduceState, it blocks the coupon
     * dialog and strips fullReduceId from goods in setCoupon.
     */
    private val COUPON_NOT_EXIST = "COUPON-NOT-EXIST"
    /**
     * Response code of the full-reduce check that turns isFullReduceOrder into "Y".
     */
    private val AMOUNT_NOT_EXIST = "AMOUNT-NOT-EXIST"
    /**
     * Holds "Y" only after the check returns AMOUNT_NOT_EXIST. It is sent as fullReduceOrder, and
     * it gates the reduced payable amount in requestForFee and in the order-created handler.
     */
    private var isFullReduceOrder = ""
    /**
     * Raw code from the last full-reduce check. It is "" until that response arrives, so the
     * coupon row opens its dialog before then.
     */
    private var fullReduceState = ""
    private var customerId: String? = null
    /**
     * First goods item of the first shop entry, captured once in initView. clearAddOnGoods keeps
     * index 0, so this stays the same object the order sends.
     */
    private var goods: OrderCreateByShopRequest.OrderGoodsListBean? = null

    /**
     * Order-creation presenter; its result comes back through getData(OrderCreateByShopModel).
     */
    private var orderCreateByShopImple: OrderCreateByShopImple? = null
    /**
     * Default-shop lookup presenter; its result comes back through
     * getData(BaseResponse<ShopDefaultInfoFullModel>).
     */
    private var shopInfoFullImple: ShopDefaultInfoFullImple? = null
    private var shopDefaultAddFullImple: ShopDefaultAddFullImple? = null
    private var shopDefaultUpdateFullImple: ShopDefaultUpdateFullImple? = null

    /**
     * Goods money plus shippingFee in SH and SJSM mode, goods money alone in ZT mode, as
     * setShippingModeView computes it.
     */
    private var totalMoney = 0.00//实付
    /**
     * Result of getPartFullReduceAmount as last shown by setFullReduceData; it is only used for
     * display.
     */
    private var totalAmount = 0.00//实付
    /**
     * Sum of goodsNum over every item of every shop entry.
     */
    private var totalGoodsNum = 0//商品总数
    /**
     * Starts as the intent's "money" extra. It is replaced by spec price times the first item's
     * goodsNum once a shop is known, for example 59.9 × 2 = 119.8.
     */
    private var goodsMoney = 0.00//总商品金额，不要运费

    /**
     * Filled once by requestForCouponPageFull. Any entry makes haveFullCoupon true, which hands
     * delivery-mode choice to the coupon and makes createOrder demand a coupon.
     */
    private var couponList: MutableList<CouponPageModel> = mutableListOf()
    /**
     * -1 means nothing is picked; the dialog's confirm button then does nothing.
     */
    private var couponCurrentPosition = -1//优惠劵默认选中位置
    /**
     * Read from the intent with 0 as the default, and sent with the coupon page, full-reduce check
     * and shop list requests.
     */
    private var fullReduceId: Long = 0L
    /**
     * An empty couponId means no coupon is in use: isCoupon is false and setCoupon strips
     * fullReduceId from every goods item.
     */
    private var couponId = ""
    /**
     * Copied from the selected coupon together with couponId and couponTypeName.
     */
    private var couponType = ""
    /**
     * Shown on the coupon row by setFullReduceData when haveCoupon is true.
     */
    private var couponTypeName = ""
    /**
     * Decides whether receiveFullShopData updates an existing default shop record or adds a new
     * one.
     */
    private var haveDefaultShop = false//是否有默认门店
    /**
     * Set by the address page response or an address pick. It chooses between the address list and
     * the add-address screen.
     */
    private var haveAddress = false//是否有默认地址
    /**
     * True once the coupon page returned at least one coupon; it colours the coupon row and shows
     * couponTypeName there.
     */
    private var haveCoupon = false//是否有优惠券
    /**
     * Summed from the intent's per-shop fees in initView, and later replaced with the fee-request
     * result for the chosen shop.
     */
    private var shippingFee = 0.00//邮费
    /**
     * One sheet shared by both pickers: showMethodDialog replaces it with a new Dialog,
     * showCouponDialog reuses whatever is here. setData and showNoCoupon dismiss it, so it has to
     * exist before the first setShippingModeView call.
     */
    private var dialog: Dialog? = null

    override fun initView() {
        // Paired with the unregister in onDestroy; the subscription lets onEvent close this screen
        // after payment.
        EventBus.getDefault().register(this)
        title_top_tv_name.text = "确认订单"
        // Preset from the stored profile. The address itself stays null until an address is loaded
        // or picked, so an SH order still asks for one.
        contact = spUtils.getString("realName")
        cellphone = spUtils.getString("phone")
        //当前客户id
        customerId = spUtils.getString("customerId")
        // Passed through unchanged as "source" to PaymentCenterActivity.
        paySource = intent.getStringExtra("source")
        fullReduceId = intent.getLongExtra("fullReduceId", 0L)
        // Defaults to true, so the coupon row shows unless the caller turns it off.
        val isCoupon = intent.getBooleanExtra("isCoupon", true)
        goodsMoney = intent.getDoubleExtra("money", 0.00)
        // Precondition: the extra must hold a list whose first entry has at least one goods item,
        // or the next line throws.
        val orderGoodList = intent.getSerializableExtra("orderByShopList") as MutableList<OrderCreateByShopRequest>
        orderByShopList.addAll(orderGoodList)
        goods = orderByShopList[0].orderGoodsList[0]

        if (isCoupon){
            confirm_order_rl_coupon.visibility = View.VISIBLE
        }else{
            confirm_order_rl_coupon.visibility = View.GONE
        }

        orderCreateByShopImple = OrderCreateByShopImple(this, this)
        shopInfoFullImple = ShopDefaultInfoFullImple(this, this)
        shopDefaultAddFullImple = ShopDefaultAddFullImple(this, this)
        shopDefaultUpdateFullImple = ShopDefaultUpdateFullImple(this, this)
        // Created before setShippingModeView because setData dismisses it.
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        // shippingMode is still "" here, so no branch matches. The call only stores "" and reaches
        // setData, which, with shippingModeList empty, runs setFullReduceData.
        setShippingModeView(shippingMode)

        // Stays disabled until a shop's expressType offers both modes or a coupon's mode list
        // does.
        confirm_order_rl_method.isEnabled = false

        title_top_tv_back.setOnClickListener {
            finish()
        }
//        收货地址点击事件
        confirm_order_tv_address_next.setOnClickListener {
            address()
        }
//        优惠券点击事件
        confirm_order_rl_coupon.setOnClickListener {
            // Only a stored COUPON_NOT_EXIST code suppresses the dialog; any other code, including
            // the initial "", lets it open.
            if (fullReduceState != COUPON_NOT_EXIST) {
                showCouponDialog()
            }
        }
        //配送方式点击事件
        confirm_order_rl_method.setOnClickListener {
            showMethodDialog()
        }
        confirm_order_submit.setOnClickListener {
            submit()
        }
        confirm_order_rl_shop.setOnClickListener {
            shopSelect()
        }
        orderCreateShopAdapter = OrderCreateShopAdapter(this, orderByShopList)
        orderCreateShopAdapter!!.setShowShop(false)

        //total goods
        for (i in orderByShopList.indices) {
            for (list in orderByShopList[i].orderGoodsList) {
                //商品数据源添加
                if (!goodsNoList.contains(list.goodsNo)) {
                    goodsNoList.add(list.goodsNo)
                }
                totalGoodsNum += list.goodsNum
            }
            shippingFee = if (orderByShopList[i].shippingFee != null) {
                shippingFee + orderByShopList[i].shippingFee
            } else {
                shippingFee
            }
        }
        // shippingMode is still "" at this point, so this takes the goodsMoney branch.
        totalMoney = if (shippingMode == SH) {
            goodsMoney + shippingFee
        } else {
            goodsMoney
        }
        confirm_order_rv.layoutManager = LinearLayoutManager(this)
        confirm_order_rv.adapter = orderCreateShopAdapter

        setTotalGoodsAmount(goodsMoney)
        confirm_order_tv_total_num.text = Html.fromHtml(
            "共计<mfont color='#CC0000' size='45px'>"
                    + totalGoodsNum
                    + "</mfont>件", null, HtmlTagHandler("mfont")
        )
        confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        confirm_order_tv_money_total.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())

        // Its response, even an empty one, starts the default shop lookup, so both coupon state
        // and shop state arrive in that order.
        requestForCouponPageFull()
        /*满减*/
        requestForFullReduceGoods(fullReduceId)
        if (shippingMode == ZT){
            confirm_order_rl_zt_address.visibility = View.VISIBLE
        }
    }

    /**
     * Renders the total with the integer part enlarged. It treats the last three characters of the
     * formatted string as the decimal part; for example "128.00" splits into "128" and ".00", and
     * a shorter string would throw.
     */
    private fun setTotalGoodsAmount(totalGoodsAmount: Double) {
        val currencyFormt = CommUtil.getCurrencyFormt(totalGoodsAmount.toString())
        val total = currencyFormt.substring(0, currencyFormt.length - 3)//整数部分
        val pointTotal = currencyFormt.substring(currencyFormt.length - 3)//小数部分
        confirm_order_tv_amount.text = Html.fromHtml(
            "总价¥<mfont size='54px'>$total</mfont>$pointTotal",
            null,
            HtmlTagHandler("mfont")
        )
    }

    /**
     * Recounts goodsNum across all entries after items were removed, and redraws the count text.
     */
    private fun setTotalGoodsNum() {
        totalGoodsNum = 0
        for (request in orderByShopList) {
            for (item in request.orderGoodsList) {
                totalGoodsNum += item.goodsNum
            }
        }
        confirm_order_tv_total_num.text = Html.fromHtml(
            "共计<mfont color='#CC0000' size='45px'>"
                    + totalGoodsNum
                    + "</mfont>件", null, HtmlTagHandler("mfont")
        )
    }

    /**
     * Closes this screen when an order-created or account-paid event is posted, leaving the
     * payment flow in front.
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        when (msg.message) {
            ActivityType.PAY_ORDER_CREATE_SUSS.name, ActivityType.PAY_ORDER_ACCOUNT_SUSS.name -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Results without data are ignored even when RESULT_OK. Any exception from the casts or the
     * non-null assertions below is caught, reported to CrashReport and shown as a toast.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == ADDRESS_CODE) {
                    // Set before reading the data, so the next tap on the address row opens the
                    // address list rather than the add screen.
                    haveAddress = true
                    //地址返回
                    receiveAddressData(data)
                } else if (requestCode == FULL_SHOP_CODE) {
                    //门店返回
                    clearAddOnGoods()
                    receiveFullShopData(data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                showToast("数据异常")
            }

        }
    }

    // 移除附加商品，只保留第一个商品
    private fun clearAddOnGoods() {
        // Walks from the end so each removal leaves the indices still to visit unchanged; with
        // three items it removes 2, then 1, and keeps 0. The totals are redrawn with the old
        // goodsMoney; requestForFee redraws them again after the new price is set.
        val itemList = orderByShopList[0].orderGoodsList
        for (i in itemList.size - 1 downTo 0) {
            if (i != 0) {
                // 删除附加商品
                orderByShopList[0].orderGoodsList.removeAt(i)
            }
        }
        orderCreateShopAdapter!!.notifyDataSetChanged()
        setTotalGoodsNum()
        setTotalGoodsAmount(goodsMoney)
    }

    //    ------------------------------------------------------------------方法---------------------------------------------------------------------//
    //    获取选中的收货地址数据
    @SuppressLint("SetTextI18n")
    private fun receiveAddressData(data: Intent) {
        // Requires an "addressModel" extra of type AddressModel; otherwise the cast throws and
        // onActivityResult reports it.
        val addressPageModel = data.getSerializableExtra("addressModel") as AddressModel
        contact = addressPageModel.contact
        cellphone = addressPageModel.cellphone
        province = addressPageModel.province
        city = addressPageModel.city
        area = addressPageModel.area
        address = addressPageModel.address
        confirm_order_mobile.text = cellphone
        confirm_order_tv_name.text = contact
        confirm_order_tv_address.text = "$province-$city-$area $address"
    }

    //    获取选中门店数据
    @SuppressLint("SetTextI18n")
    private fun receiveFullShopData(data: Intent) {
        // Throws when the extra is missing, which onActivityResult catches.
        val shopInfoFullModel: ShopInfoFullModel = data.getParcelableExtra<ShopInfoFullModel>("shopInfoFullModel")!!
        val haveDefault = data.getBooleanExtra("haveDefault", false)
        val addressId = data.getStringExtra("addressId")
        // The picker reports whether a default record already exists; this chooses the update or
        // add request below.
        haveDefaultShop = haveDefault
        shopId = shopInfoFullModel.shopId
        goodsNo = shopInfoFullModel.goodsSpec.goodsNo
        goodsSpecId = shopInfoFullModel.goodsSpec.goodsSpecId
        goodsSpecDisCount = shopInfoFullModel.goodsSpec.retailAmount

        //                    修改货品规格折扣
        orderByShopList[0].orderGoodsList[0].goodsDiscount = goodsSpecDisCount
        orderCreateShopAdapter!!.notifyDataSetChanged()

        // Example: retailAmount 59.9 with goodsNum 2 gives goodsMoney 119.8.
        goodsMoney = (goodsSpecDisCount!! * goods!!.goodsNum)
        confirm_order_tv_shop_name.text = shopInfoFullModel.shopName
        confirm_order_tv_shop_address.visibility = View.VISIBLE
        confirm_order_tv_location.visibility = View.VISIBLE
        confirm_order_tv_shop_address.text = shopInfoFullModel.province + shopInfoFullModel.city +
                shopInfoFullModel.area + shopInfoFullModel.shopAddress
        confirm_order_tv_location.setOnClickListener {
            val intent = Intent(this@ConfirmOrderFullActivity, ShopInfoFullActivity::class.java)
            intent.putExtra("shopInfoFullModel", shopInfoFullModel)
            startActivity(intent)
        }
        // With coupons loaded, the delivery mode is left to requestForCouponShippingMode. A shop
        // offering both modes starts in SH here, whereas the default-shop handler starts it in ZT.
        // If neither code is present, shippingMode is left unchanged.
        if (!haveFullCoupon()) {
            val mode = shopInfoFullModel?.goodsSpec?.expressType ?: ""
            when {
                mode.contains(SH) and mode.contains(ZT) -> {
                    confirm_order_rl_method.isEnabled = true
                    confirm_order_iv_method_next.visibility = View.VISIBLE
                    shippingMode = SH
                    setShippingModeView(shippingMode)
                }
                mode.contains(SH) -> {
                    confirm_order_rl_method.isEnabled = false
                    confirm_order_iv_method_next.visibility = View.INVISIBLE
                    shippingMode = SH
                    setShippingModeView(shippingMode)
                }
                mode.contains(ZT) -> {
                    confirm_order_rl_method.isEnabled = false
                    confirm_order_iv_method_next.visibility = View.INVISIBLE
                    shippingMode = ZT
                    setShippingModeView(shippingMode)
                }
            }
        }
        // Records the picked shop and spec as the customer's default for the first goods item's
        // stock goods and spec, with state "1".
        val shopDefault = ShopDefaultUpdateFullVo()
        shopDefault.customerId = spUtils.getString("customerId")
        shopDefault.stockGoodsNo = goods!!.goodsNo
        shopDefault.stockGoodsSpecId = goods!!.goodsSpecId
        shopDefault.shopId = shopInfoFullModel.shopId
        shopDefault.goodsNo = shopInfoFullModel.goodsSpec.goodsNo
        shopDefault.goodsSpecId = shopInfoFullModel.goodsSpec.goodsSpecId
        shopDefault.state = "1"
        /*是否有默认*/
        if (haveDefaultShop) {
            // The update needs the addressId returned by the picker; the add request is sent
            // without one.
            shopDefault.addressId = addressId
            requestForShopDefaultUpdateFull(shopDefault)
        } else {
            requestForShopDefaultAddFull(shopDefault)
        }
        // The fee depends on the new goodsNo and shopId, so it is requested after they are set.
        requestForFee()
    }

    private fun requestForShopDefaultAddFull(shopDefaultUpdateFullVo: ShopDefaultUpdateFullVo) {
        shopDefaultAddFullImple!!.shopDefaultAddFull(shopDefaultUpdateFullVo)
    }

    private fun requestForShopDefaultUpdateFull(shopDefaultUpdateFullVo: ShopDefaultUpdateFullVo) {
        shopDefaultUpdateFullImple!!.shopDefaultUpdateFull(shopDefaultUpdateFullVo)
    }

//    ------------------------------------------------------------------方法---------------------------------------------------------------------//
    //                收货地址
    private fun address() {
        val intent = if (haveAddress) {
            Intent(this, AddressActivity::class.java)
        } else {
            Intent(this, AddressAddActivity::class.java)
        }
        intent.putExtra("from", "0")
        startActivityForResult(intent, ADDRESS_CODE)
    }

    //    配送方式
    private fun showMethodDialog() {
        /* 设置弹出框大小 */
        val m = windowManager
        val d = m.defaultDisplay // 获取屏幕宽、高用
        val screenWidth = d.width
        val screenHeight = d.height
        // Sheet height is half the screen plus 100 px; for example, a 1920 px screen gives 1060.
        val semiHeight = screenHeight / 2 + 100
        //配送方式布局
        val dialogConfirm = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_order_method, null)
        /* 获取Dialog的窗口，并设置Diaog的显示位置，宽高等属性 */
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog!!.setContentView(dialogConfirm)
        val dialogWindow = dialog!!.window!!
        dialogWindow.setGravity(Gravity.START or Gravity.BOTTOM)
        val layoutParams = dialogWindow.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = semiHeight
        layoutParams.x = 0
        layoutParams.y = 0
        dialogWindow.attributes = layoutParams
        //显示弹窗
        dialog!!.show()
        // These views are kept in fields so setState and clearState can restyle them; they exist
        // only after this dialog has been built once.
        ivCancel = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_cancel) as ImageView
        rlZt = dialogConfirm.findViewById<View>(R.id.dialog_co_rl_zt) as RelativeLayout
        rlSh = dialogConfirm.findViewById<View>(R.id.dialog_co_rl_sh) as RelativeLayout
        rlSjsm = dialogConfirm.findViewById<View>(R.id.dialog_co_rl_sjsm) as RelativeLayout
        ivZtGou = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_zt_gou) as ImageView
        ivShGou = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_sh_gou) as ImageView
        ivSjsmGou = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_sjsm_gou) as ImageView
        ivZt = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_zt) as ImageView
        ivSh = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_sh) as ImageView
        ivSjsm = dialogConfirm.findViewById<View>(R.id.dialog_co_iv_sjsm) as ImageView
        tvZt = dialogConfirm.findViewById<View>(R.id.dialog_co_tv_zt) as TextView
        tvSh = dialogConfirm.findViewById<View>(R.id.dialog_co_tv_sh) as TextView
        tvSjsm = dialogConfirm.findViewById<View>(R.id.dialog_co_tv_sjsm) as TextView
        // Highlights the mode that is current when the sheet opens.
        setState()
        ivCancel!!.setOnClickListener { dialog!!.dismiss() }
        // Each choice runs setShippingModeView, whose setData call dismisses this sheet.
        rlZt!!.setOnClickListener { setShippingModeView(ZT) }
        rlSh!!.setOnClickListener { setShippingModeView(SH) }
        rlSjsm!!.setOnClickListener { setShippingModeView(SJSM) }
    }

    /**
     * Stores the mode, recomputes totalMoney and shows or hides the address and fee rows. SH also
     * reloads the default address each time. A value matching none of the three branches, such as
     * "", leaves totalMoney unchanged. setData then decides which amount is shown.
     */
    private fun setShippingModeView(shippingMode: String) {
        this.shippingMode = shippingMode
        if (shippingMode == SH) {
            totalMoney = goodsMoney + shippingFee
            confirm_order_rl_address.visibility = View.VISIBLE
            confirm_order_rl_fee.visibility = View.VISIBLE
            confirm_order_tv_method.text = "快递物流"
            requestAddressPage()
        } else if (shippingMode == ZT) {
            totalMoney = goodsMoney
            confirm_order_rl_address.visibility = View.GONE
            confirm_order_rl_fee.visibility = View.GONE
            confirm_order_tv_method.text = "到店自提"
        } else if (shippingMode == SJSM) {
            totalMoney = goodsMoney + shippingFee
            confirm_order_rl_address.visibility = View.GONE
            confirm_order_rl_fee.visibility = View.GONE
            confirm_order_tv_method.text = "同城配送"
        }
        setData()
    }

    /**
     * An empty shippingModeList means no coupon mode limit was loaded, so any mode keeps the
     * coupon display. A mode outside the coupon's list falls back to showNoCoupon, which shows the
     * full totalMoney.
     */
    private fun setData() {
        dialog!!.dismiss()
        if (shippingModeList.isEmpty() || shippingModeList.contains(shippingMode)) {
            setFullReduceData()
        } else {
            showNoCoupon()
        }
    }

    /**
     * With a partial reduction whose threshold is absent or met, it shows getPartFullReduceAmount.
     * Without a partial reduction it shows only the fee in SH mode, else 0, leaving goods money
     * out. Example: threshold 100 and goodsMoney 80 only shows the toast and leaves the amounts as
     * they were.
     */
    private fun setFullReduceData() {
        if (haveCoupon) {
            confirm_order_tv_coupon.setTextColor(resources.getColor(R.color.colorPrimary))
            confirm_order_tv_coupon.text = couponTypeName
        }

        if (isPartFullReduce() || isPartFullReduceNum()) {
            // someFullConsumeAmount!! is reached only when isFullReduceThreshold is true, which
            // needs it to be non-null.
            if (!isFullReduceThreshold() || goodsMoney >= someFullConsumeAmount!!) {
                totalAmount = getPartFullReduceAmount()
                confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalAmount.toString())
                confirm_order_tv_money_total.text = "¥" + CommUtil.getCurrencyFormt(totalAmount.toString())
            } else {
                showToast("所购商品金额未达到优惠券门槛金额")
            }
        } else {
            if (shippingMode == SH) {
                confirm_order_tv_money.text = "¥$shippingFee"
                confirm_order_tv_money_total.text = "¥$shippingFee"
            } else {
                confirm_order_tv_money.text = "¥0.0"
                confirm_order_tv_money_total.text = "¥0.0"
            }
        }
    }

    /**
     * Resets all three rows to their unselected icons and gray text, so setState can highlight
     * just one. It needs the fields bound in showMethodDialog.
     */
    private fun clearState() {
        ivZtGou!!.visibility = View.GONE
        ivShGou!!.visibility = View.GONE
        ivSjsmGou!!.visibility = View.GONE
        ivSh!!.setImageResource(R.drawable.shsm)
        ivZt!!.setImageResource(R.drawable.xzzt)
        ivSjsm!!.setImageResource(R.drawable.sjsm)
        tvZt!!.setTextColor(resources.getColor(R.color.gray))
        tvSh!!.setTextColor(resources.getColor(R.color.gray))
        tvSjsm!!.setTextColor(resources.getColor(R.color.gray))
    }

    /**
     * A shippingMode matching none of the three codes leaves every row unselected.
     */
    private fun setState() {
        clearState()
        when (shippingMode) {
            SH -> {
                ivSh!!.setImageResource(R.drawable.shsm_xz)
                changeMethodState(ivShGou, tvSh)
            }
            ZT -> {
                ivZt!!.setImageResource(R.drawable.xzzt_xz)
                changeMethodState(ivZtGou, tvZt)
            }
            SJSM -> {
                ivSjsm!!.setImageResource(R.drawable.sjsm_xz)
                changeMethodState(ivSjsmGou, tvSjsm)
            }
        }
    }

    private fun changeMethodState(viewVisible: View?, tvVisible: TextView?) {
        viewVisible!!.visibility = View.VISIBLE
        tvVisible!!.setTextColor(resources.getColor(R.color.colorPrimary))
    }

    /**
     * Loading indicator for the presenter calls, hidden again in onRequestFinish.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    /**
     * Applies the customer's default shop. A non-"0" code, null data or stock below 1 returns
     * silently, leaving shopId unset, so submit later asks for a shop.
     */
    @SuppressLint("SetTextI18n")
    override fun getData(model: BaseResponse<ShopDefaultInfoFullModel>) {
        if ("0" != model.code) {
            return
        }
        if (model.data == null) {
            return
        }
        if (model.data.goodsSpecStock < 1) {
            return
        }
        haveDefaultShop = true
        shopId = model.data.shopId
        goodsNo = model.data.goodsNo
        goodsSpecId = model.data.goodsSpecId
        goodsSpecDisCount = model.data.retailAmount
        // Same derivation as in receiveFullShopData: spec price times the first item's quantity.
        goodsMoney = (goodsSpecDisCount!! * goods!!.goodsNum)
        orderByShopList[0].orderGoodsList[0].goodsDiscount = goodsSpecDisCount
        orderCreateShopAdapter!!.notifyDataSetChanged()
        confirm_order_tv_shop_name.text = model.data.shopName
        confirm_order_tv_shop_address.visibility = View.VISIBLE
        confirm_order_tv_location.visibility = View.VISIBLE
        confirm_order_tv_shop_address.text = ((model.data.province ?: "")
                + (model.data.city ?: "")
                + (model.data.area ?: "")
                + (model.data.shopAddress ?: ""))
        //    门店信息
        val dobusinessdateList = model.data.dobusinessdateList as MutableList?
        val goodsSpec = ShopInfoFullModel.GoodsSpec(
            model.data.expressType,
            model.data.goodsNo,
            model.data.goodsSpecDiscount,
            model.data.goodsSpecId,
            model.data.goodsSpecStock,
            model.data.isForceFree,
            model.data.retailAmount
        )
        val shopInfoFullModel = ShopInfoFullModel(
            model.data.area,
            model.data.cellphone,
            model.data.city,
            model.data.dimensionY,
            model.data.distance,
            dobusinessdateList,
            goodsSpec,
            model.data.longitudeX,
            model.data.province,
            model.data.shopAddress,
            model.data.shopId,
            model.data.shopName
        )
        confirm_order_tv_location.setOnClickListener {
            val intent = Intent(this@ConfirmOrderFullActivity, ShopInfoFullActivity::class.java)
            intent.putExtra("shopInfoFullModel", shopInfoFullModel)
            startActivity(intent)
        }
        if (!haveFullCoupon()) {
            val mode = model.data.expressType ?: ""
//        非可用优惠券才可选配送方式
            when {
                // A shop offering both modes starts in ZT here and unlocks the method row.
                mode.contains(SH) and mode.contains(ZT) -> {
//                    自提+送货
                    confirm_order_rl_method.isEnabled = true
                    confirm_order_iv_method_next.visibility = View.VISIBLE
                    shippingMode = ZT
                    setShippingModeView(shippingMode)
                }
                mode.contains(SH) -> {
//                    送货
                    confirm_order_rl_method.isEnabled = false
                    confirm_order_iv_method_next.visibility = View.INVISIBLE
                    shippingMode = SH
                    setShippingModeView(shippingMode)
                }
                mode.contains(ZT) -> {
//                    自提
                    confirm_order_rl_method.isEnabled = false
                    confirm_order_iv_method_next.visibility = View.INVISIBLE
                    shippingMode = ZT
                    setShippingModeView(shippingMode)
                }
            }
        }
        // Called only after goodsNo and shopId were set above, so the fee request can use them.
        requestForFee()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    //    优惠券弹出框
    private fun showCouponDialog() {
        /* 设置弹出框大小 */
        val m = windowManager
        val d = m.defaultDisplay // 获取屏幕宽、高用
        val screenWidth = d.width
        val screenHeight = d.height
        // Sheet height is four fifths of the screen; for example, 2000 px gives 1600.
        val semiHeight = screenHeight * 4 / 5
        //优惠券选择布局
        val dialogConfirm = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_select, null)
        /* 获取Dialog的窗口，并设置Diaog的显示位置，宽高等属性 */
        dialog!!.setContentView(dialogConfirm)
        val dialogWindow = dialog!!.window!!
        dialogWindow.setGravity(Gravity.START or Gravity.BOTTOM)
        val layoutParams = dialogWindow.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = semiHeight
        layoutParams.x = 0
        layoutParams.y = 0
        dialogWindow.attributes = layoutParams
        //显示弹窗
        dialog!!.show()
        val recyclerView =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_rv) as RecyclerView
        val rlCoupon =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_rl) as RelativeLayout
        val tvCoupon1 =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_tv1) as TextView
        val line1 =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_tv1_line) as TextView
        val rlCoupon2 =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_rl2) as RelativeLayout
        val tvCoupon2 =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_tv2) as TextView
        val line2 =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_tv2_line) as TextView
        val confirm =
            dialogConfirm.findViewById<View>(R.id.dialog_coupon_btn_confirm) as Button
        val couponCancel =
            dialogConfirm.findViewById<View>(R.id.dialog_co_iv_cancel) as ImageView

        // Shows couponList itself; the adapter also receives fullReduceId.
        val adapter = CouponConfirmOrderFullAdapter(this, couponList)

        adapter.setFullReduceId(this.fullReduceId)
        val edges = HashMap<String, Int>()
        // Adds spacing above each coupon item through the "top_decoration" key of
        // RecyclerViewSpacesItemDecoration.
        edges["top_decoration"] = 50
        recyclerView.addItemDecoration(RecyclerViewSpacesItemDecoration(edges))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.setOnItemSelectListener(object : CouponConfirmOrderFullAdapter.OnItemSelectListener {
            override fun onItemSelect(view: View, position: Int) {
                // Tapping an item only records its position; nothing is applied until confirm.
                couponCurrentPosition = position
            }
        })
        // The two tabs only switch highlight and underline; the list shown does not change.
        rlCoupon.setOnClickListener {
            tvCoupon1.setTextColor(resources.getColor(R.color.colorPrimary))
            line1.visibility = View.VISIBLE
            tvCoupon2.setTextColor(resources.getColor(R.color.black))
            line2.visibility = View.GONE
        }
        rlCoupon2.setOnClickListener {
            tvCoupon1.setTextColor(resources.getColor(R.color.black))
            line1.visibility = View.GONE
            tvCoupon2.setTextColor(resources.getColor(R.color.colorPrimary))
            line2.visibility = View.VISIBLE
        }
        couponCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        confirm.setOnClickListener {
            dialog!!.dismiss()
            // Without a picked position the sheet just closes and the current coupon stays.
            if (couponCurrentPosition == -1){
                return@setOnClickListener
            }
            couponId = couponList[couponCurrentPosition].couponId
            couponType = couponList[couponCurrentPosition].couponType
            couponTypeName = couponList[couponCurrentPosition].couponTypeName
            // Applies the coupon's reduction now, then asks for its allowed delivery modes, which
            // ends in another setFullReduceData.
            setPartFullReduce()
            requestForCouponShippingMode()
        }
    }

    /**
     * Copies the three partial-reduction fields from the selected coupon. The amounts refresh only
     * when the coupon has an amount or count reduction and its threshold is absent or met;
     * otherwise the threshold toast shows.
     */
    private fun setPartFullReduce() {
//        部分返券
        someReduceAmount = couponList[couponCurrentPosition].someReduceAmount
        reduceNum = couponList[couponCurrentPosition].reduceNum
        someFullConsumeAmount = couponList[couponCurrentPosition].someFullConsumeAmount
        if (isPartFullReduce() || isPartFullReduceNum()) {
            if (!isFullReduceThreshold() || goodsMoney >= someFullConsumeAmount!!) {
                setFullReduceData()
            } else {
                showToast("所购商品金额未达到优惠券门槛金额")
            }
        }

    }

//    满赠券
    private fun requestForCouponPageFull() {
        // Query for the customer's coupons for this promotion, with goodsNos joined from the
        // distinct goods numbers collected in initView.
        val request = CouponPageNormalVo()
        request.customerId = customerId
        request.fullReduceId = fullReduceId
        request.providerId = Constants.PROVIDER_ID
        request.goodsNos = HttpUtils.listToString(goodsNoList)
        request.state = "0"
        val couponPageFullGet: GetRequest<BaseResponse<List<CouponPageModel>>> = OkGo.get(FunctionApi.Coupon.coupon_normal_page + HttpUtils.objectToQuery(request))
        couponPageFullGet.tag(this)
            .execute(object : JsonCallBack<BaseResponse<List<CouponPageModel>>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            @SuppressLint("SetTextI18n")
            override fun onResult(responseModel: BaseResponse<List<CouponPageModel>>) {
                // The default shop lookup starts here whatever the coupon result is, so it always
                // follows the coupon page.
                requestForShopInfoFull()
                val data = responseModel.data
                if (data == null || data.isEmpty()) {
                    haveCoupon = false
                    confirm_order_tv_coupon.setTextColor(
                            resources.getColor(R.color.text_gray_6))
                    confirm_order_tv_coupon.text = "无可用"
                    return
                }
                haveCoupon = true
                // Appends rather than replaces; this request is made only from initView.
                couponList.addAll(data)
                for (i in couponList.indices) {
                    val couponPageModel = couponList[i]
                    // Pre-selects the first coupon whose isAble is "0", applies it and loads its
                    // delivery modes; later entries are not examined.
                    if (couponPageModel.isAble == "0") {
                        couponCurrentPosition = i
                        couponId = couponPageModel.couponId
                        couponType = couponPageModel.couponType
                        couponTypeName = couponPageModel.couponTypeName

                        setPartFullReduce()
                        requestForCouponShippingMode()
                        break
                    }
                }
            }

            override fun onSuccess(response: Response<BaseResponse<List<CouponPageModel>>>) {

            }
        })
    }

    //    获取优惠劵配送方式
    private fun requestForCouponShippingMode() {
        // Loads the delivery modes the current coupon allows, with couponId as the last path
        // segment.
        OkGo.get<BaseResponse<List<String>>>(FunctionApi.Coupon.coupon_shipping_mode + "/" + couponId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<List<String>>>() {
                override fun onStart() {
                }

                override fun onResult(responseModel: BaseResponse<List<String>>) {
                    // Cleared first, so an empty response leaves no limit in place for setData.
                    shippingModeList.clear()
                    if (responseModel.data.isNotEmpty()) {
                        val strList: MutableList<String> = mutableListOf()
                        // The two codes equal ZT's and SH's values; a coupon list lacking either
                        // of them forces a single mode and locks the method row.
                        strList.add("0")
                        strList.add("1")
                        // Holds only the current coupon's modes; setData later checks the current
                        // shippingMode against this list.
                        shippingModeList.addAll(responseModel.data)
                        // Example: ["1", "5"] lacks "0" but contains ZT, so ZT is forced. ["0",
                        // "1", "5"] contains both, so the row is unlocked and the mode kept. SH is
                        // checked before ZT.
                        if (shippingModeList.isNotEmpty() && !shippingModeList.containsAll(strList)) {
                            when {
                                shippingModeList.contains(SH) -> {
                                    confirm_order_rl_method.isEnabled = false
                                    confirm_order_iv_method_next.visibility = View.INVISIBLE
                                    shippingMode = SH
                                    setShippingModeView(shippingMode)
                                }
                                shippingModeList.contains(ZT) -> {
                                    confirm_order_rl_method.isEnabled = false
                                    confirm_order_iv_method_next.visibility = View.INVISIBLE
                                    shippingMode = ZT
                                    setShippingModeView(shippingMode)
                                }
                            }
                        } else {
                            confirm_order_rl_method.isEnabled = true
                            confirm_order_iv_method_next.visibility = View.VISIBLE
                        }
                    }
                    // Redraws the amounts for the coupon, whether or not a mode was forced above.
                    setFullReduceData()
                }

                override fun onSuccess(response: Response<BaseResponse<List<String>>>) {
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showNoCoupon() {
        confirm_order_tv_coupon.setTextColor(
                resources.getColor(R.color.text_gray_6))
        confirm_order_tv_coupon.text = "无"
        confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        confirm_order_tv_money_total.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        dialog!!.dismiss()
    }

    private fun requestForFullReduceGoods(fullReduceId: Long) {
        val map = HashMap<String, Any>()
        // The check is keyed by customer, provider and promotion id.
        map["customerId"] = customerId!!
        map["providerId"] = Constants.PROVIDER_ID
        map["fullReduceId"] = fullReduceId

        val get = OkGo.get<BaseResponse<String?>>(
            HttpUtils.getUrlParams(
                FunctionApi.Coupon.coupon_full_check, map
            )
        )
        get.tag(this)
            .execute(object : ApiJsonCallBack<BaseResponse<String?>>() {
                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<String?>>) {
                    val body = response.body()
                    // Stored before the branches, so every code, including "0", replaces the
                    // previous state.
                    fullReduceState = body.code
                    if (COUPON_NOT_EXIST == body.code) {
                        return
                    }
                    // Marks the order as a full-reduce order; this flag is sent by createOrder and
                    // switches the payable amount to the reduced formulas.
                    if (AMOUNT_NOT_EXIST == body.code) {
                        isFullReduceOrder = "Y"
                        return
                    }
                    if ("0" != body.code) {
                        showToast(body.msg)
                    }
                }
            })
    }

    /**
     * The shop list is filtered by the first item's goods and spec plus the promotion; the pick
     * returns under FULL_SHOP_CODE.
     */
    private fun shopSelect() {
        val intent = Intent(this, ShopListFullActivity::class.java)
        intent.putExtra("goodsNo", goods!!.goodsNo)
        intent.putExtra("goodsSpecId", goods!!.goodsSpecId)
        intent.putExtra("fullReduceId", fullReduceId)
        startActivityForResult(intent, FULL_SHOP_CODE)
    }

    //    请求到店自提门店信息
    private fun requestForShopInfoFull() {
        // Identifies the stock goods by the first goods item; the answer arrives in
        // getData(BaseResponse<ShopDefaultInfoFullModel>).
        val map: MutableMap<String, Any> = HashMap()
        val customerId = spUtils.getString("customerId")
        map["customerId"] = customerId
        val stockGoodsNo = goods!!.goodsNo
        map["stockGoodsNo"] = stockGoodsNo
        val stockGoodsSpecId = goods!!.goodsSpecId
        map["stockGoodsSpecId"] = stockGoodsSpecId
        shopInfoFullImple!!.shopDefaultInfoFull(map)
    }

    private fun submit() {
        // Without a shop there is no spec price or goodsNo to put on the order.
        if (TextUtils.isEmpty(shopId)) {
            showToast("请选择店铺")
            return
        }
        if (fullReduceState == COUPON_NOT_EXIST) {
            createOrder()
        } else {
            createOrder()
        }
    }

    /**
     * Checks run in this order: shop, then a coupon when any coupon was loaded, then a non-empty
     * shippingMode, then the address for SH or "2". The fee, coupon ids and shop spec are written
     * into orderByShopList only after all checks pass.
     */
    private fun createOrder() {
        val orderCreateByShopVo = OrderCreateByShopVo()
        if (TextUtils.isEmpty(shopId)) {
            showToast("请选择店铺")
            return
        }
        if (haveFullCoupon()){
            if (!isCoupon()) {
                showToast("请选择优惠券")
                return
            }
        }

        if (TextUtils.isEmpty(shippingMode)) {
            showToast("请选择配送方式")
            return
        }
        // Mode "2" gets the same address requirement as SH.
        if (shippingMode == SH || shippingMode == "2") {
            if (address == null || TextUtils.isEmpty(contact) || TextUtils.isEmpty(
                    cellphone
                )
            ) {
                showToast("请选择收货地址")
                return
            }
            orderCreateByShopVo.addressInfo = address
            orderCreateByShopVo.area = area
            orderCreateByShopVo.city = city
            orderCreateByShopVo.province = province
        }
        // Only the first shop entry carries the fee, and ZT sends zero.
        orderByShopList[0].shippingFee = if (shippingMode == ZT) 0.toDouble() else shippingFee
        setCoupon()
        if (isFullReduceOrder == "Y") {
            orderCreateByShopVo.fullReduceOrder = isFullReduceOrder
        }
        orderByShopList[0].shopId = shopId
        // The first goods item is rewritten with the shop's spec so the order uses the price shown
        // on screen.
        orderByShopList[0].orderGoodsList[0].goodsNo =
                goodsNo
        orderByShopList[0].orderGoodsList[0].goodsShopId = shopId
        orderByShopList[0].orderGoodsList[0].goodsSpecId =
                goodsSpecId
        orderByShopList[0].orderGoodsList[0].goodsDiscount =
                goodsSpecDisCount!!
        orderCreateByShopVo.providerId = Constants.PROVIDER_ID
        orderCreateByShopVo.orderSource = "1"
        orderCreateByShopVo.shippingMode = shippingMode
        orderCreateByShopVo.addressContact = contact
        orderCreateByShopVo.addressPhone = cellphone
        orderCreateByShopVo.customerId = customerId
        // contact and cellphone are sent for every mode; they still hold the profile values when
        // no address was picked.
        orderCreateByShopVo.device = CommUtil.getDeviceId()
        orderCreateByShopVo.list = orderByShopList
        requestForOrderCreate(orderCreateByShopVo)
    }

    /**
     * On success it opens payment with the amount to pay, the returned order number as "orderNo"
     * and the current time as "orderDate". This screen stays open until the EventBus handler
     * closes it.
     */
    override fun getData(orderCreateByShopModel: OrderCreateByShopModel) {
        if ("0" != orderCreateByShopModel.code) {
            showToast(orderCreateByShopModel.msg)
            return
        }
        try {
            var moneyText = 0.00
            // A full-reduce order with a coupon state present pays the partial-reduction amount,
            // or only the fee in SH mode and 0 in the other modes. Otherwise the
            // isFullReduce(fullReduceId) branch yields totalMoney.
            moneyText = if (fullReduceState != COUPON_NOT_EXIST && isFullReduceOrder == "Y") {
                if (isPartFullReduce() || isPartFullReduceNum()) {
                    getPartFullReduceAmount()
                } else {
                    if (shippingMode == SH) {
                        shippingFee
                    } else {
                        0.00
                    }
                }
            } else if (isFullReduce(fullReduceId)){
                totalMoney
            } else {
                0.00
            }
            val intent = Intent(this@ConfirmOrderFullActivity, PaymentCenterActivity::class.java)
            intent.putExtra("money", moneyText)
            intent.putExtra("source", paySource)
            intent.putExtra("orderNo", orderCreateByShopModel.data)
            intent.putExtra(
                "orderDate",
                DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME)
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The default-shop update result is not used.
     */
    override fun getData(shopDefaultUpdateFullModel: ShopDefaultUpdateFullModel) {}

    /**
     * Without a coupon, every goods item of every entry loses its fullReduceId. With one, each
     * entry gets fullReduceCouponId unless the check said COUPON_NOT_EXIST, in which case each
     * item's fullReduceId is cleared instead.
     */
    private fun setCoupon() {
        for (request in orderByShopList) {
            if (!isCoupon()) {
                for (i in 0 until request.orderGoodsList.size) {
                    request.orderGoodsList[i].fullReduceId = null
                }
            } else {
                if (fullReduceState != COUPON_NOT_EXIST) {
                    request.fullReduceCouponId = couponId
                }
                for (i in 0 until request.orderGoodsList.size) {
                    if (fullReduceState == COUPON_NOT_EXIST) {
                        request.orderGoodsList[i].fullReduceId = null
                    } else if (isFullReduce(request.orderGoodsList[i].fullReduceId)) {
                        request.orderGoodsList[i].fullReduceCouponId = couponId
                    }
                }
            }
        }
    }

    /*非整单*/
    private fun getPartFullReduceAmount(): Double {
        // Amount-based reduction wins over count-based. Example: totalMoney 120 minus 30 gives 90.
        // Count-based with price 50 and reduceNum 3 gives -30, clamped to 0. A null field makes
        // the assertion throw, the catch keeps 0.00, and the result is 0.
        var text = 0.00
        try {
            text =
                    if (isPartFullReduce()) {
                        totalMoney - someReduceAmount!!
                    } else {
                        totalMoney - goodsSpecDisCount!! * reduceNum!!
                    }
        } catch (e: Exception) {
        }
        return if (text < 0) {
            0.00
        } else text
    }

    private fun isFullReduce(fullReduceId: Long?): Boolean {
        return true
    }

    private fun haveFullCoupon(): Boolean {
        // True for any loaded coupon, whatever its isAble value.
        if (couponList.isEmpty()) {
            return false
        }
        return true
    }

    private fun isCoupon(): Boolean {
        // True exactly when couponId is non-empty.
        return if (TextUtils.isEmpty(couponId)) {
            false
        } else !TextUtils.isEmpty(couponId)
    }

    //    部分返劵
    private fun isPartFullReduce(): Boolean {
        // 消费门槛下返多少元
        return someReduceAmount != null && someReduceAmount!! > 0
    }

    //    部分返券门槛条件
    private fun isFullReduceThreshold(): Boolean {
        // A null or non-positive threshold counts as no threshold, so the reduction applies at any
        // goodsMoney.
        return if (someFullConsumeAmount != null) {
            someFullConsumeAmount!! > 0
        } else false
    }

    //    部分返券按件
    private fun isPartFullReduceNum(): Boolean {
        // True when a positive count-based reduction was copied from the coupon.
        return reduceNum != null && reduceNum!! > 0
    }

    //    -----------------------------------请求----------------------------------//
    //    获取默认收货地址
    private fun requestAddressPage() {
        // Loads the first page (pageNo 1, pageSize 10) of the customer's addresses. Zero total
        // sets haveAddress false, so the address tap opens the add screen. Only this page is
        // searched for the default entry.
        val addressPageGet: GetRequest<BaseResponse<BasePageResponse<AddressPageEntity>>> =
            OkGo.get(MainApi.User.address_page)
        addressPageGet.tag(this).params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .params("customerId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<AddressPageEntity>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(responseModel: BaseResponse<BasePageResponse<AddressPageEntity>>) {
                    val data = responseModel.data
                    if (data.total == 0) {
                        haveAddress = false
                        return
                    }
                    haveAddress = true
                    // 默认取第一条，有默认地址时取默认地址
                    var i = 0
                    // Picks the first entry whose state is "1", otherwise index 0.
                    var j = 0
                    val size = data.list.size
                    while (j < size) {
                        if (data.list[j].state == "1") {
                            i = j
                            break
                        }
                        j++
                    }

                    contact = data.list[i].contact
                    cellphone = data.list[i].cellphone
                    // Null parts become "", so address is non-null after this, which satisfies
                    // createOrder's address check.
                    province = data.list[i].province ?: ""
                    city = data.list[i].city ?: ""
                    area = data.list[i].area ?: ""
                    address = data.list[i].address ?: ""
                    confirm_order_mobile.text = cellphone
                    confirm_order_tv_name.text = contact
                    confirm_order_tv_address.text = "$province-$city-$area $address"
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<AddressPageEntity>>>) {

                }

            })
    }

    /**
     * 订单创建
     *
     * @param orderByShopVo 参数
     */
    private fun requestForOrderCreate(orderByShopVo: OrderCreateByShopVo) {
        // The result arrives in getData(OrderCreateByShopModel).
        orderCreateByShopImple!!.orderCreateByShop(orderByShopVo)
    }


    /*获取运费*/
    private fun requestForFee() {
        // Sends one entry: the shop's goodsNo with the first item's quantity. Callers set goodsNo
        // first, as the non-null assertion requires.
        val orderFeeList: MutableList<OrderShippingFeeRequest> = mutableListOf()
        orderFeeList.add(OrderShippingFeeRequest(goodsNo!!, goods!!.goodsNum))
        val orderShippingFeeVo = OrderShippingFeeVo(orderFeeList)
        val s = Gson().toJson(orderShippingFeeVo)
        OkGo.post<String>(MainApi.Order.order_shipping_fee).tag(this)
            .upJson(s).execute(object : ApiStringCallBack<String>() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        // The body is parsed by hand. A missing code, msg or shopId key throws; it
                        // is caught and printed, and the amounts stay as they were.
                        val jsonObject = JSONTokener(response.body())
                            .nextValue() as JSONObject
                        val code = jsonObject.getString("code")
                        val msg = jsonObject.getString("msg")
                        if ("0" == code) {
                            val data = jsonObject.getJSONObject("data")
                            if (data != null) {
                                // The fee is looked up under the chosen shopId inside data; 0 is
                                // shown as free shipping.
                                shippingFee = data.getDouble(shopId)
                                if (shippingFee == 0.0) {
                                    confirm_order_tv_fee.text = "免运费"
                                } else {
                                    confirm_order_tv_fee.text =
                                            "¥" + CommUtil.getCurrencyFormt(
                                                    shippingFee.toString()
                                            )
                                }
                            }
                            // Here only SH adds the fee; ZT and SJSM both use goodsMoney. Example:
                            // goodsMoney 100 and fee 8 in SH gives 108.
                            if (shippingMode == SH) {
                                totalMoney = goodsMoney + shippingFee
                            } else {
                                totalMoney = goodsMoney
                            }
                            setTotalGoodsAmount(goodsMoney)
                            var moneyText = 0.00
                            moneyText = totalMoney
                            // The reduced amount applies only with a coupon selected, a coupon
                            // state present and a full-reduce order; otherwise totalMoney is
                            // shown.
                            if (isCoupon()) {
//                                使用满减券时的实付金额
                                if (fullReduceState != COUPON_NOT_EXIST && isFullReduceOrder == "Y") {
                                    moneyText = if (isPartFullReduce() || isPartFullReduceNum()) {
                                        getPartFullReduceAmount()
                                    } else {
                                        if (shippingMode == SH) {
                                            shippingFee
                                        } else {
                                            0.00
                                        }
                                    }
                                }
                            }
                            confirm_order_tv_money.text =
                                    "¥" + CommUtil.getCurrencyFormt(
                                            moneyText.toString()
                                    )
                            confirm_order_tv_money_total.text =
                                    "¥" + CommUtil.getCurrencyFormt(
                                            moneyText.toString()
                                    )
                        } else {
                            ToastUtils.showToast(this@ConfirmOrderFullActivity, msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Views of the delivery-mode sheet, bound in showMethodDialog; clearState and setState assert
     * them non-null.
     */
    private var rlZt: RelativeLayout? = null
    private var rlSh: RelativeLayout? = null
    private var rlSjsm: RelativeLayout? = null
    private var ivZt: ImageView? = null
    private var ivSh: ImageView? = null
    private var ivSjsm: ImageView? = null
    private var ivZtGou: ImageView? = null
    private var ivShGou: ImageView? = null
    private var ivSjsmGou: ImageView? = null
    private var tvZt: TextView? = null
    private var tvSh: TextView? = null
    private var tvSjsm: TextView? = null
    private var ivCancel: ImageView ?= null

    //收货地址
    private var contact = ""
    /**
     * Start from the stored profile and are overwritten by a loaded or picked address; both are
     * required for an SH order.
     */
    private var cellphone = ""
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null
    /**
     * Stays null until an address is loaded or picked; createOrder rejects an SH or "2" order
     * while it is null.
     */
    private var address: String? = null
    /**
     * Request codes telling address results apart from shop-pick results in onActivityResult.
     */
    private val ADDRESS_CODE = 0x01
    private val FULL_SHOP_CODE = 0x03

    //配送方式
    private val SH = "0"
    /**
     * Codes compared with the server's expressType and coupon mode lists and sent as shippingMode.
     * ZT hides the address and fee rows and sends a zero fee.
     */
    private val ZT = "1"
    private val SJSM = "5"
    /**
     * Empty until a shop, coupon or user choice sets it; createOrder refuses an empty mode.
     */
    private var shippingMode = ""
    /**
     * Delivery modes allowed by the current coupon; empty means no limit in setData.
     */
    private var shippingModeList: MutableList<String> = mutableListOf()

    /**
     * Always the first page; nothing in this screen changes it.
     */
    private var pageNo = 1
    private val pageSize = 10

    //支付来源
    private var paySource: String? = null
    /**
     * Copied from the selected coupon in setPartFullReduce; null when the coupon has no threshold.
     */
    private var someFullConsumeAmount: Double? = null//部分返券金额门槛
    private var someReduceAmount: Double? = null//部分返券金额
    private var reduceNum :Int?= null//部分返券按件

}
