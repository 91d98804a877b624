/*
 * Shows a group-buy order for confirmation and submits it. The goods line, group order number,
 * price and shipping fee come from the launching Intent, and the amount to pay is worked out from
 * the shipping mode. On start it loads the customer's address list. For pickup orders it also
 * loads the pickup point, and the address can be replaced with one picked in AddressActivity
 * (request code 1000). Submitting builds an OrderCreateVo and hands it to OrderCreateImple, which
 * reports back through the OrderCreateListener callbacks getData, onRequestStart, onRequestFinish
 * and showError. On success it opens PaymentCenterActivity with totalMoney, and it finishes when
 * EventBus delivers a payment-created or paid event; it registers in initView and unregisters in
 * onDestroy.
 */
package cn.solnedex.activity.group

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.PaymentCenterActivity
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.AddressModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.model.order.OrderCreateModel
import cn.solnedex.model.order.OrderCreateVo
import cn.solnedex.presenter.implpresenter.manager.order.OrderCreateImple
import cn.solnedex.presenter.implview.manager.order.OrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.DateUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.TelPhoneUtils
import cn.solnedex.util.ToastUtils

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_confirm_order_group.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ConfirmOrderGroupActivity : BaseActivity(), View.OnClickListener, OrderCreateListener {
    /**
     * Read from the "source" extra and passed on unchanged as "source" to the payment screen.
     */
    private var paySource: String? = null

    private var shopId: String? = null
    private var groupOrderNo: String? = null
    /**
     * Street part of the delivery address. It stays null until the address list or the picker
     * supplies one, and submit treats null as no address chosen for the delivery modes.
     */
    private var address: String? = null
    /**
     * Seeded from the stored profile in initView, then overwritten by the default address or the
     * picked one.
     */
    private var contact: String = ""
    private var cellphone: String = ""
    /**
     * Amounts: totalMoney is goodsMoney + shippingFee for modes "0" and "2" and goodsMoney alone
     * for "1"; e.g. 99.0 + 8.0 gives 107.0 for express, while pickup gives 99.0.
     */
    private var goodsMoney: Double = 0.toDouble()
    private var shippingFee: Double = 0.toDouble()
    private var totalMoney: Double = 0.toDouble()
    private var customerId: String? = null
    private var dialog1: Dialog? = null
    private var orderCreateImple: OrderCreateImple? = null
    private var tvSh: TextView? = null//  配送方式 （0：快递，
    //1：到店自提，
    //2：同城配送
    private var tvSjsm: TextView? = null
    /**
     * Shipping mode codes as sent in OrderCreateVo.shippingMode: "0" express, "1" in-store pickup,
     * "2" same-city delivery.
     */
    private val SH: String = "0"
    private val ZT: String = "1"
    private val SJSM: String = "2"
    /**
     * Starts as SH, but initView replaces it with the request's expressType. Any value outside the
     * three codes, including "" for a null type, matches none of the mode branches.
     */
    private var shippingMode: String = SH
    /**
     * Only the first page of up to 10 addresses is requested, so the default address is looked for
     * among those.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Goods line parcelled in by the caller. It supplies expressType, goodsNum and selfPickUpId,
     * and it is sent back as the only entry of orderGoodsList.
     */
    private var orderCreateRequest: OrderCreateVo.OrderGoods? = null
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_confirm_order_group
    }

    override fun initView() {
        // Registered before anything else so that payment events can close this screen. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        title_top_tv_name!!.text = "确认订单"
        contact = spUtils.getString("realName")
        cellphone = spUtils.getString("phone")
        customerId = spUtils.getString("customerId")
        paySource = intent.getStringExtra("source")
        shopId = intent.getStringExtra("shopId")
        groupOrderNo = intent.getStringExtra("groupOrderNo")
        // Missing extras fall back to 0.0, which then flows into every total shown.
        goodsMoney = intent.getDoubleExtra("money", 0.00)
        orderCreateRequest =
            intent.getParcelableExtra("orderCreateRequest")
        // A null expressType becomes "" so the string comparisons below stay non-null. "" selects
        // no branch in setShippingModeView, so the row visibilities keep their layout defaults.
        var expressType = orderCreateRequest!!.expressType
        if (expressType == null) {
            expressType = ""
        }
        shippingMode = expressType
        setShippingModeView(shippingMode)

        val goodsName = intent.getStringExtra("goodsName")
        val goodsImg = intent.getStringExtra("goodsImg")
        val specName = intent.getStringExtra("specName")
        val goodsNum = orderCreateRequest!!.goodsNum
        confirm_order_tv_name.text = goodsName
        confirm_order_tv_spec.text = specName
        confirm_order_money.text = "¥" + CommUtil.getCurrencyFormt(goodsMoney.toString())
        confirm_order_count.text = "x" + goodsNum
        Glide.with(this).load(goodsImg).into(confirm_order_iv)

        // The fee is read only here, after setShippingModeView has already computed totalMoney
        // with a zero fee; the total is therefore recomputed a few lines below.
        shippingFee = intent.getDoubleExtra("shippingFee", 0.00)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        orderCreateImple = OrderCreateImple(this, this)
        title_top_iv_back.setOnClickListener(this)

        //收货地址选择
        confirm_order_tv_address_next.setOnClickListener(this)

        confirm_order_rl_coupon.setOnClickListener(this)
        confirm_order_submit.setOnClickListener(this)
        // A fee of exactly 0.0 shows the free-shipping label instead of an amount.
        confirm_order_tv_fee.text =
            if (shippingFee != 0.00) "¥" + CommUtil.getCurrencyFormt(shippingFee.toString()) else "免运费"
        // Repeats the total rule with the fee now known: only express adds the fee here, so
        // same-city mode keeps the fee-less figure from setShippingModeView until a mode click
        // recomputes it.
        totalMoney = if (shippingMode == SH) goodsMoney + shippingFee else goodsMoney
        confirm_order_tv_amount.text = "¥" + CommUtil.getCurrencyFormt(goodsMoney.toString()) //商品总额
        confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString()) //实付金额
        confirm_order_tv_money_total.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())

        // Requested for every mode, including pickup, so contact and phone can still come from the
        // default address.
        requestForAddressList()

        //自提信息处理
        if (!TextUtils.isEmpty(shippingMode) && shippingMode == ZT) {
            // Pickup orders must carry selfPickUpId; the non-null assertion throws if it is
            // absent.
            val selfPickUpId = orderCreateRequest!!.selfPickUpId!!
            //自提地址详情
            confirm_order_rl_pick_up.visibility = View.VISIBLE
            requestForPickUpAddressInfo(selfPickUpId)
        } else {
            confirm_order_rl_pick_up.visibility = View.GONE
        }
    }


    //拷贝地址
    private fun copyAddress(content: String?) {
        // Null or empty content leaves the clipboard untouched and shows no toast.
        if (TextUtils.isEmpty(content)) {
            return
        }
        //获取剪贴板管理器：
        val cm =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.text = content
        ToastUtils.showToast(this, "地址已复制")
    }

    //经纬度定位
    private fun location(longitudeX: String?, dimensionY: String?, address: String?) {
        if (!TextUtils.isEmpty(longitudeX) && !TextUtils.isEmpty(dimensionY)) {
            LogTools.i("location", "lon:$longitudeX, lat:$dimensionY")
            CommUtil.goMap(
                this,
                longitudeX!!.toDouble(),
                dimensionY!!.toDouble(),
                address
            )
        }
    }

    //收货地址列表
    private fun requestForAddressList() {
        // Queries the current customer's addresses. The loading view is shown in onStart and
        // dismissed in onFinish, so it closes on failure as well.
        OkGo.get<BaseResponse<BasePageResponse<AddressPageEntity>>>(MainApi.User.address_page)
            .tag(this)
            .params(
                "pageNo",
                pageNo
            )
            .params(
                "pageSize",
                pageSize
            )
            .params("customerId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<AddressPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<AddressPageEntity>>>) {
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<AddressPageEntity>>) {
                    val temp = response.data
                    // With no addresses it shows a prompt and returns. contact and cellphone keep
                    // their profile values and address stays null, so a delivery-mode submit will
                    // ask for an address.
                    if (temp.total == 0) {
                        val confirmOrderTvAddress =
                            findViewById<TextView>(R.id.confirm_order_tv_address)
                        confirmOrderTvAddress.text = "先填写地址，再确认订单信息"
                        return
                    }

                    val length = temp.list.size
                    // Keeps the last entry whose state is "1". If there is none, the fields keep
                    // their earlier values and address may stay null.
                    for (i in 0 until length) {
                        if ("1" == temp.list[i].state) {
                            contact = temp.list[i].contact
                            cellphone = temp.list[i].cellphone
                            province = temp.list[i].province
                            city = temp.list[i].city
                            area = temp.list[i].area
                            address = temp.list[i].address
                        }
                    }
                    //联系人地址信息
                    val confirmOrderTvPhone = findViewById<TextView>(R.id.confirm_order_mobile)
                    confirmOrderTvPhone.text = cellphone
                    val confirmOrderTvAddress = findViewById<TextView>(R.id.confirm_order_tv_address)
                    confirmOrderTvAddress.text = contact
                    val confirmOrderAddress = findViewById<TextView>(R.id.confirm_order_address)
                    // Joined as province-city-area, then a space and the street, e.g. "P-C-A
                    // Street 5".
                    confirmOrderAddress.text = "$province-$city-$area $address"
                }
            })
    }

    //下单
    private fun requestForOrderCreate(orderCreateVo: OrderCreateVo) {
        // Returns immediately; the outcome arrives later through getData or showError.
        orderCreateImple!!.orderCreate(orderCreateVo)
    }

    //点击自提获取自提地址详情
    private fun requestForPickUpAddressInfo(selfPickUpId: Long) {
        val idList = ArrayList<Long>()
        idList.add(selfPickUpId)
        // The pickup endpoint takes the ids as one path segment built by HttpUtils.listToString;
        // only one id is ever sent here.
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_info + "/" + HttpUtils.listToString(
            idList
        ))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                    // Only the first returned item is used. Null or empty data leaves the pickup
                    // views as laid out.
                    if (response.data != null && !response.data!!.isEmpty()) {
                        val item = response.data!![0]
                        findViewById<TextView>(R.id.confirm_order_tv_pick_up_name).text = item.name
                        val tvPickUpAddress =
                            findViewById<TextView>(R.id.confirm_order_tv_pick_up_address)
                        tvPickUpAddress.text = item.address
                        // Tapping the pickup address opens the detail dialog for that same item.
                        tvPickUpAddress.setOnClickListener {
                            showPickUpInfoDialog(
                                item
                            )
                        }
                    }
                }

                // No loading indicator is shown for this request.
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {}
            })
    }

    /**
     * Only redisplays totalMoney in the two amount labels; callers must update totalMoney first.
     */
    private fun setData() {
        confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())//实付金额
        confirm_order_tv_money_total.text =
            "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
    }

    /**
     * 设置配送方式view
     */
    private fun setShippingModeView(shippingMode: String) {
        if (shippingMode == SH) {//快递物流
            totalMoney = goodsMoney + shippingFee//总额
            confirm_order_rl_address.visibility = View.VISIBLE
            confirm_order_line1.visibility = View.VISIBLE
            confirm_order_rl_fee.visibility = View.VISIBLE
            confirm_order_tv_method.text = "快递物流"
        } else if (shippingMode == ZT) {//到店自提
            totalMoney = goodsMoney//总额
            confirm_order_line1.visibility = View.GONE
            confirm_order_rl_address.visibility = View.GONE
            confirm_order_rl_fee.visibility = View.GONE
            confirm_order_tv_method.text = "到店自提"
        } else if (shippingMode == SJSM) {//同城配送
            totalMoney = goodsMoney + shippingFee//总额
            confirm_order_rl_address.visibility = View.VISIBLE
            confirm_order_line1.visibility = View.VISIBLE
            confirm_order_rl_fee.visibility = View.VISIBLE
            confirm_order_tv_method.text = "同城配送"
        }
        setData()
    }

    //自提地址信息弹窗
    fun showPickUpInfoDialog(item: PickUpAddressListEntity.PickUpAddressListEntityItem) {
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_pick_up_info, null)
        val ivCancel =
            view.findViewById<View>(R.id.dialog_pick_up_info_iv_cancel) as ImageView
        val tvShopName =
            view.findViewById<View>(R.id.dialog_pick_up_info_tv_shop_name) as TextView
        val tvName =
            view.findViewById<View>(R.id.dialog_pick_up_info_tv_name) as TextView
        val tvAddress =
            view.findViewById<View>(R.id.dialog_pick_up_info_tv_address) as TextView
        val tvLocation =
            view.findViewById<View>(R.id.dialog_pick_up_info_tv_location) as TextView
        val tvCopy =
            view.findViewById<View>(R.id.dialog_pick_up_info_tv_copy) as TextView
        val ivCall =
            view.findViewById<View>(R.id.dialog_pick_up_info_iv_call) as ImageView
        tvShopName.text = item.name
        tvAddress.text = item.address
        // Name followed by the first phone in parentheses, e.g. "Shop(123456)".
        tvName.text = item.name + "(" + item.phone1 + ")"
        //导航
        tvLocation.setOnClickListener { location(item.longitude.toString(), item.latitude.toString(), item.address) }
        //拷贝地址
        tvCopy.setOnClickListener { copyAddress(item.address) }
        //打电话
        ivCall.setOnClickListener {
            TelPhoneUtils.telPhone(
                this@ConfirmOrderGroupActivity,
                item.phone1
            )
        }
        ivCancel.setOnClickListener {
            dialog1!!.dismiss()
        }
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)

        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * Delivery modes ("0", "2") need a non-null address plus a non-empty contact and phone,
     * otherwise a toast is shown and nothing is sent. Pickup skips the address fields but still
     * sends contact and phone.
     */
    private fun submit() {
        val orderCreateVo = OrderCreateVo()
        val goods =
            ArrayList<OrderCreateVo.OrderGoods>()
        if (shippingMode == SH || shippingMode == SJSM) {
            if (address == null || TextUtils.isEmpty(contact) || TextUtils.isEmpty(cellphone)) {
                showToast("请选择收货地址")
                return
            }
            orderCreateVo.addressInfo = address
            orderCreateVo.area = area
            orderCreateVo.city = city
            orderCreateVo.province = province
        }
        // The order always holds exactly one goods entry, the request received from the caller.
        goods.add(orderCreateRequest!!)

        orderCreateVo.groupOrderNo = groupOrderNo
        orderCreateVo.shippingMode = shippingMode
        // Order source is fixed at "1" and the type at the group value for every order made here.
        orderCreateVo.orderSource = "1"
        orderCreateVo.orderType = OrderType.GROUP.value
        orderCreateVo.addressContact = contact
        orderCreateVo.addressPhone = cellphone
        orderCreateVo.shopId = shopId
        orderCreateVo.customerId = customerId
        orderCreateVo.orderGoodsList = goods
        requestForOrderCreate(orderCreateVo)
    }


    /**
     * A code of "0" means success, and data is then taken as the order number. Any other code
     * shows the server message and stays on this screen.
     */
    override fun getData(orderCreateModel: OrderCreateModel) {
        if ("0" != orderCreateModel.code) {
            showToast(orderCreateModel.msg)
        } else {
            try {
                val intent = Intent(this, PaymentCenterActivity::class.java)
                // The amount passed on is the totalMoney at submit time, not a figure returned by
                // the server.
                intent.putExtra("money", totalMoney)
                intent.putExtra("source", paySource)
                intent.putExtra("orderNo", orderCreateModel.data)
                // The order time is the device's current time, formatted with the full pattern.
                intent.putExtra("orderDate", DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME))
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Only RESULT_OK with request 1000 and non-null data is handled; every other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1000 -> if (data != null) {
                    try {
                        // A missing or wrongly typed extra throws here and is caught below,
                        // leaving the previous address in place.
                        val model = data.getSerializableExtra("addressModel") as AddressModel
                        val state =
                            model.state == "1"

                        contact = model.contact
                        cellphone = model.cellphone
                        province = model.province
                        city = model.city
                        area = model.area
                        this.address = model.address
                        //联系人地址信息
                        val confirmOrderTvPhone = findViewById<TextView>(R.id.confirm_order_mobile)
                        confirmOrderTvPhone.text = cellphone
                        val confirmOrderTvAddress = findViewById<TextView>(R.id.confirm_order_tv_address)
                        confirmOrderTvAddress.text = contact
                        val confirmOrderAddress = findViewById<TextView>(R.id.confirm_order_address)
                        // Same label format as the address-list result, so both sources display
                        // alike.
                        confirmOrderAddress.text = "$province-$city-$area $address"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
            }
            else -> {
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.confirm_order_tv_address_next//收货地址选择
            -> {
                val intent = Intent(this@ConfirmOrderGroupActivity, AddressActivity::class.java)
                // "from" = "0" is passed to AddressActivity, and the picked address returns
                // through onActivityResult with request code 1000.
                intent.putExtra("from", "0")
                startActivityForResult(intent, 1000)
            }

            R.id.confirm_order_submit -> submit()
            // Only switches the mode and redisplays the current totalMoney; the total and row
            // visibility are left as they were.
            R.id.dialog_co_rl_zt -> {
                shippingMode = ZT
                setData()
            }
            R.id.dialog_co_rl_sh -> {
                shippingMode = SH
                // Express and same-city both add the shipping fee back and show the address and
                // fee rows.
                totalMoney = goodsMoney + shippingFee

                confirm_order_rl_address.visibility = View.VISIBLE
                confirm_order_line1.visibility = View.VISIBLE
                confirm_order_rl_fee.visibility = View.VISIBLE
                confirm_order_tv_method.text = tvSh!!.text.toString()
                setData()
            }
            R.id.dialog_co_rl_sjsm -> {
                shippingMode = SJSM
                totalMoney = goodsMoney + shippingFee
                confirm_order_rl_address.visibility = View.VISIBLE
                confirm_order_line1.visibility = View.VISIBLE
                confirm_order_rl_fee.visibility = View.VISIBLE
                confirm_order_tv_method.text = tvSjsm!!.text.toString()
                setData()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        val message = msg.message
        if (message == ActivityType.PAY_ORDER_CREATE_SUSS.name) {
            finish()
        } else if (message == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name) {
            finish()
        }
    }

    /**
     * Called by OrderCreateImple around the order request to show and hide the shared loading
     * view.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    /**
     * Request errors are shown only as a toast; the screen stays open so the user can submit
     * again.
     */
    override fun showError(error: String) {
        showToast(error)

    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }
}
