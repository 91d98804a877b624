/*
 * Drives the order-confirmation screen for goods grouped by shop. It reads the per-shop order
 * requests and the goods total from the launching intent, sums the shop shipping fees, and fetches
 * the customer's first page of addresses to fill in the default one. A bottom dialog switches the
 * shipping mode, which changes the payable total. Submitting builds an order from the shared mode,
 * address and list state and sends it. A successful reply opens the payment screen, and an
 * EventBus success message closes this one. initView must run first, because it creates the
 * presenters every request uses.
 */
package cn.solnedex.activity.commodity

import android.app.Dialog
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.AddressUsualStoreActivity
import cn.solnedex.activity.PaymentCenterStoreActivity
import cn.solnedex.adapter.OrderCreateBusinessAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.AddressModel
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.AddressListModel
import cn.solnedex.model.info.ShopInfoModel
import cn.solnedex.model.order.OrderCreateByShopModel
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderCreateByShopVo
import cn.solnedex.presenter.implpresenter.info.AddressListImple
import cn.solnedex.presenter.implpresenter.info.ShopInfoImple
import cn.solnedex.presenter.implview.info.AddressListListener
import cn.solnedex.presenter.implview.info.ShopInfoListener
import cn.solnedex.presenter.order.orderCreateShop.OrderCreateByShopImple
import cn.solnedex.presenter.order.orderCreateShop.OrderCreateByShopListener
import cn.solnedex.util.CommUtil

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the callback target for three presenters, which report back through the overloaded
 * getData methods and the request start, finish and error hooks.
 */
class ConfirmOrderStoreActivity : BaseActivity(), View.OnClickListener, AddressListListener, OrderCreateByShopListener, ShopInfoListener {

    private var orderCreateShopAdapter: OrderCreateBusinessAdapter? = null
    private var orderCreateByShopImple: OrderCreateByShopImple? = null
    private var addressListImple: AddressListImple? = null
    /**
     * A new Dialog is built on each showMethodDialog call; the dialog view fields below stay null
     * until then, so clearState, setState and setData may only run after the dialog has been shown
     * once.
     */
    private var dialog1: Dialog? = null
    private var tvZt: TextView? = null
    private var tvSh: TextView? = null
    private var tvSjsm: TextView? = null
    private var ivZt: ImageView? = null
    private var ivSh: ImageView? = null
    private var ivSjsm: ImageView? = null
    private var ivZtGou: ImageView? = null
    private var ivShGou: ImageView? = null
    private var ivSjsmGou: ImageView? = null
    private var rlZt: RelativeLayout? = null
    private var rlSh: RelativeLayout? = null
    private var rlSjsm: RelativeLayout? = null
    private var ivCancel: ImageView? = null
    private var customerId: String? = null
    private var contact: String = ""
    private var cellphone: String = ""
    private var province: String? = null //省
    private var city: String? = null
    private var area: String? = null
    private var address: String? = null //详细地址
    /**
     * These codes are also compared as literal strings "0", "1" and "2" in setState, submit and
     * initView, so the literals must change together with the constants.
     */
    private val SH = "0" //商户配送
    private val ZT = "1" // 自提
    private val SJSM = "2"
    private var shopId: String? = null
    /**
     * Comes from the intent; submit overwrites each element's shippingFee before sending.
     */
    private var orderByShopList: MutableList<OrderCreateByShopRequest>? = null
    private var goodsMoney: Double = 0.0
    private var shippingFee: Double = 0.0
    /**
     * Index-aligned with orderByShopList and taken before any submit changes the list, so a later
     * submit can restore each shop's fee after a pickup submit set them all to 0.0.
     */
    private var shopShippingFees: List<Double?> = listOf()
    /**
     * Goods total plus summed fees for modes "0" and "2", goods total alone for "1". For example,
     * goods 50.0 with fees 8.0 and 4.0 gives 62.0 when delivered and 50.0 for pickup.
     */
    private var totalMoney: Double = 0.0
    private var shippingMode: String = SH
    private var paySource: String? = null
    /**
     * pageNo never changes, so only the first pageSize addresses are searched for the default one.
     */
    private var pageNo: Int = 1
    private val pageSize: Int = 10
    private var shopInfoImple: ShopInfoImple? = null
    private var shippingModes: String? = null

    override fun initView() {
        // Paired with the unregister in onDestroy; onEvent needs this registration to receive the
        // payment-success messages.
        EventBus.getDefault().register(this)
        title_top_tv_name!!.text = "确认订单"
        // Later force-unwrapped in requestForAddressList and submit, so a missing stored value
        // throws there.
        customerId = spUtils.getString("customerId")
        paySource = intent.getStringExtra("source")
        shopId = intent.getStringExtra("shopId")
        shopInfoImple = ShopInfoImple(this, this)
        addressListImple = AddressListImple(this, this)
        orderCreateByShopImple = OrderCreateByShopImple(this, this)
        title_top_iv_back.setOnClickListener(this)
        confirm_order_tv_address_next.setOnClickListener(this)
        confirm_order_rl_time.setOnClickListener(this)
        confirm_order_rl_method.setOnClickListener(this)
        confirm_order_rl_coupon.setOnClickListener(this)
        confirm_order_submit.setOnClickListener(this)
        goodsMoney = intent.getDoubleExtra("money", 0.0)
        // A missing extra makes this cast throw, because null cannot be cast to the non-null list
        // type.
        orderByShopList = intent.getSerializableExtra("orderByShopList") as MutableList<OrderCreateByShopRequest>
        orderCreateShopAdapter = OrderCreateBusinessAdapter(this, orderByShopList)
        // map keeps null fees, so the indices still match the order list.
        shopShippingFees = orderByShopList!!.map { it.shippingFee }
        // Null fees are skipped, so they add nothing to the sum.
        for (i in 0 until orderByShopList!!.size) {
            if (orderByShopList!![i].shippingFee != null) {
                shippingFee += orderByShopList!![i].shippingFee
            }
        }
        // shippingMode still holds its initial "0" here, so the first total always includes the
        // fees.
        totalMoney = if ("0" == shippingMode) {
            goodsMoney + shippingFee
        } else {
            goodsMoney
        }
        confirm_order_rv.layoutManager = LinearLayoutManager(this)
        confirm_order_rv.adapter = orderCreateShopAdapter
        // The amount label shows goods only; both money labels show the payable total.
        confirm_order_tv_amount.text = "￥" + CommUtil.getCurrencyFormt(goodsMoney.toString())
        confirm_order_tv_money.text = "￥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        confirm_order_tv_money_total.text = "￥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        // The reply fills contact, phone and address asynchronously; a submit that arrives before
        // it returns finds address null and gets the address prompt.
        requestForAddressList()
    }

    private fun showMethodDialog() {
        val mWindowManager = getWindowManager()
        val mDisplay = mWindowManager.defaultDisplay
        val width = mDisplay.width
        val height = mDisplay.height
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_order_method, null)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog1!!.setContentView(inflate)
        val dialogWindow: Window = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.START)
        val lp: WindowManager.LayoutParams = dialogWindow.attributes //获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Pixel height; on a 1920-pixel display this gives 960 + 100 = 1060.
        lp.height = height / 2 + 100
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()
        ivCancel = inflate.findViewById(R.id.dialog_co_iv_cancel)
        rlZt = inflate.findViewById(R.id.dialog_co_rl_zt)
        rlSh = inflate.findViewById(R.id.dialog_co_rl_sh)
        rlSjsm = inflate.findViewById(R.id.dialog_co_rl_sjsm)
        ivZtGou = inflate.findViewById(R.id.dialog_co_iv_zt_gou)
        ivShGou = inflate.findViewById(R.id.dialog_co_iv_sh_gou)
        ivSjsmGou = inflate.findViewById(R.id.dialog_co_iv_sjsm_gou)
        ivZt = inflate.findViewById(R.id.dialog_co_iv_zt)
        ivSh = inflate.findViewById(R.id.dialog_co_iv_sh)
        ivSjsm = inflate.findViewById(R.id.dialog_co_iv_sjsm)
        tvZt = inflate.findViewById(R.id.dialog_co_tv_zt)
        tvSh = inflate.findViewById(R.id.dialog_co_tv_sh)
        tvSjsm = inflate.findViewById(R.id.dialog_co_tv_sjsm)
        // Runs after the lookups above, so the highlighted row matches the current shippingMode
        // every time the dialog opens.
        setState()
        ivCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog1!!.hide()
            }
        })
        // The row clicks go to this activity's onClick, which tells them apart by view id.
        rlZt!!.setOnClickListener(this)
        rlSh!!.setOnClickListener(this)
        rlSjsm!!.setOnClickListener(this)
    }

    /**
     * Resets all three rows to unselected so that setState only has to mark one of them.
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
     * A mode other than "0", "1" or "2" leaves every row unselected.
     */
    private fun setState() {
        clearState()
        if ("0" == shippingMode) {
            ivSh!!.setImageResource(R.drawable.shsm_xz)
            changeMethodState(ivShGou!!, tvSh!!)
        } else if ("1" == shippingMode) {
            ivZt!!.setImageResource(R.drawable.xzzt_xz)
            changeMethodState(ivZtGou!!, tvZt!!)
        } else if ("2" == shippingMode) {
            ivSjsm!!.setImageResource(R.drawable.sjsm_xz)
            changeMethodState(ivSjsmGou!!, tvSjsm!!)
        }
    }

    /**
     * Called from the row branches of onClick after they update shippingMode and totalMoney; the
     * goods amount label is left alone because the goods total does not change.
     */
    private fun setData() {
        setState()
        confirm_order_tv_money.text = "￥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        confirm_order_tv_money_total.text = "￥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        dialog1!!.hide()
    }

    private fun changeMethodState(imageView: ImageView, textView: TextView) {
        imageView.visibility = View.VISIBLE
        textView.setTextColor(resources.getColor(R.color.red_store))
    }

    private fun submit() {
        val order = OrderCreateByShopVo()
        if (TextUtils.isEmpty(shippingMode)) {
            showToast("请选择配送方式")
            return
        } else if ("0" == shippingMode || "2" == shippingMode) {
            // Only the delivery modes need an address; contact and phone are checked too because
            // the default address loop can set address without them.
            if (address == null ||
                TextUtils.isEmpty(contact) ||
                TextUtils.isEmpty(cellphone)
            ) {
                showToast("请选择收货地址")
                return
            }
            // These four fields are set only for the address-based modes.
            order.addressInfo = address!!
            // A null area, city or province throws here, even when the address text is present.
            order.area = area!!
            order.city = city!!
            order.province = province!!
        }
        // Self pickup sends every shop order's fee as 0.0, the other modes send each shop's own fee
        // again. No address fields are added for pickup, but contact and phone are still sent,
        // possibly as empty strings.
        for (i in orderByShopList!!.indices) {
            // With fees [8.0, null], pickup sends [0.0, 0.0]; the other modes send [8.0, null].
            orderByShopList!![i].shippingFee = if ("1" == shippingMode) 0.0 else shopShippingFees[i]
        }
        order.shippingMode = shippingMode
        order.addressContact = contact
        order.addressPhone = cellphone
        order.customerId = customerId!!
        order.list = orderByShopList!!
        // The request is sent without disabling the submit button, so each tap sends another
        // order.
        requestForOrderCreate(order)
    }

    private fun requestForAddressList() {
        // TreeMap keeps the parameters in key order: customerId, pageNo, pageSize.
        val treeMap: MutableMap<String, Any?> = TreeMap()
        treeMap["customerId"] = customerId!!
        treeMap["pageNo"] = pageNo
        treeMap["pageSize"] = pageSize
        addressListImple!!.addressList(treeMap)
    }

    private fun requestForOrderCreate(orderCreateByShopVo: OrderCreateByShopVo) {
        orderCreateByShopImple!!.orderCreateByShop(orderCreateByShopVo)
    }

    private fun requestForShopInfo() {
        shopInfoImple!!.shopInfo(shopId)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * The presenters call this before a request and onRequestFinish after it, showing and hiding
     * the shared loading view.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    /**
     * Order-creation reply: only code "0" counts as success. Its data becomes orderNo for the
     * payment screen, together with the totalMoney in effect when the reply arrives.
     */
    override fun getData(orderCreateByShopModel: OrderCreateByShopModel) {
        if ("0" != orderCreateByShopModel.code) {
            showToast(orderCreateByShopModel.message)
            return
        }
        try {
            val intent = Intent(this, PaymentCenterStoreActivity::class.java)
            intent.putExtra("money", totalMoney)
            intent.putExtra("source", paySource)
            intent.putExtra("orderNo", orderCreateByShopModel.data)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shop-info reply: a null data or shopDecoration throws on success.
     */
    override fun getData(shopInfoModel: ShopInfoModel) {
        if ("0" != shopInfoModel.code) {
            showToast(shopInfoModel.message)
            return
        }
        shippingModes = shopInfoModel.data!!.shopDecoration!!.shippingMode
    }

    /**
     * Address-list reply: the loop has no break, so when several entries have state "1", the last
     * one wins.
     */
    override fun getData(addressListModel: AddressListModel) {
        if ("0" != addressListModel.code) {
            showToast(addressListModel.message)
            return
        }
        // With no saved addresses the labels keep their layout text and the address fields stay
        // unset.
        if (addressListModel.data!!.total == 0) {
            showToast("暂无常用地址")
            return
        }
        for (i in 0 until addressListModel.data!!.list.size) {
            if ("1" == addressListModel.data!!.list[i]!!.state) {
                contact = addressListModel.data!!.list[i]!!.contact
                cellphone = addressListModel.data!!.list[i]!!.cellphone
                province = addressListModel.data!!.list[i]!!.province
                city = addressListModel.data!!.list[i]!!.city
                area = addressListModel.data!!.list[i]!!.area
                address = addressListModel.data!!.list[i]!!.address
                confirm_order_tv_address_state.visibility = View.VISIBLE
            }
        }
        // If no entry had state "1", province, city, area and address stay null, and the template
        // prints them as the text null.
        confirm_order_mobile.text = cellphone
        confirm_order_name.text = contact
        confirm_order_address.text = "$province-$city-$area $address"
    }

    /**
     * Unregisters after super.onDestroy so this finished activity no longer receives messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Compares the message with string resource ids; either success id closes this screen, so
     * going back from payment does not return to an already placed order.
     */
    @Subscribe
    fun onEvent(msg: MessageEvent) {
        when (msg.message) {
            R.string.pay_order_creat_suss, R.string.pay_order_account_suss -> finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.confirm_order_tv_address_next -> {
                val intent = Intent(this, AddressUsualStoreActivity::class.java)
                // The extra and request code 1000 open the address screen for picking; the chosen
                // address comes back through onActivityResult.
                intent.putExtra("from", "0")
                startActivityForResult(intent, 1000)
            }
            R.id.confirm_order_rl_method -> {
                showMethodDialog()
            }
            R.id.confirm_order_submit -> {
                submit()
            }
            // Pickup hides the address row and drops the fees from the total. The two delivery
            // branches below show the row again and add shippingFee back.
            R.id.dialog_co_rl_zt -> {
                shippingMode = ZT
                totalMoney = goodsMoney
                confirm_order_rl_address.visibility = View.GONE
                confirm_order_line1.visibility = View.GONE
                confirm_order_tv_method.text = tvZt!!.text.toString()
                setData()
            }
            R.id.dialog_co_rl_sh -> {
                shippingMode = SH
                totalMoney = goodsMoney + shippingFee
                confirm_order_rl_address.visibility = View.VISIBLE
                confirm_order_line1.visibility = View.VISIBLE
                confirm_order_tv_method.text = tvSh!!.text.toString()
                setData()
            }
            R.id.dialog_co_rl_sjsm -> {
                shippingMode = SJSM
                totalMoney = goodsMoney + shippingFee
                confirm_order_rl_address.visibility = View.VISIBLE
                confirm_order_line1.visibility = View.VISIBLE
                confirm_order_tv_method.text = tvSjsm!!.text.toString()
                setData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks the result code, not the request code, so any returning screen that sets 1000 and
        // includes data is treated as an address pick.
        if (resultCode == 1000 && data != null) {
            try {
                // A missing or wrong extra throws here. The catch then leaves the earlier contact
                // and address in place.
                var addressModel = data!!.getSerializableExtra("addressModel") as AddressModel
                // The state badge is shown only when the picked address has state "1", the same
                // flag the list reply uses to find the default address.
                if ("1" == addressModel.state) {
                    confirm_order_tv_address_state.visibility = View.VISIBLE
                } else {
                    confirm_order_tv_address_state.visibility = View.GONE
                }
                contact = addressModel.contact
                cellphone = addressModel.cellphone
                province = addressModel.province
                city = addressModel.city
                area = addressModel.area
                address = addressModel.address
                confirm_order_mobile.text = cellphone
                confirm_order_name.text = contact
                confirm_order_address.text = "$province-$city-$area $address"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
