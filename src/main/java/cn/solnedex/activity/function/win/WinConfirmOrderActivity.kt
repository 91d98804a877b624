/*
 * Confirms a single "win" order before payment. initView reads the order object, goods money and
 * source from the launching intent, takes the shipping mode from that object, computes the total
 * and fills the screen; in express mode it also loads the customer's default address. The user can
 * pick another address through AddressActivity, whose result arrives in onActivityResult.
 * Submitting copies address and user data into the same order object, posts it as JSON and, when
 * an order number comes back, opens PaymentCenterActivity. initView must run first because most
 * methods dereference winCreateOrderVo with !!, and the EventBus registration made there is
 * released in onDestroy.
 */
package cn.solnedex.activity.function.win

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solnedex.R
import cn.solnedex.activity.PaymentCenterActivity
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.adapter.win.WinOrderCreateAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.entity.win.WinCreateOrderVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.AddressModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil
import cn.solnedex.view.HtmlTagHandler
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 确认订单
 */
class WinConfirmOrderActivity : BaseActivity(),  View.OnClickListener {

    /**
     * contact and cellphone start empty, and createOrder treats an empty value as no address
     * chosen.
     */
    private var contact: String = ""
    private var cellphone: String = ""
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null
    /**
     * Null means no address has been loaded or picked yet; createOrder checks it for the modes
     * that need delivery.
     */
    private var address: String? = null
    /**
     * Request code passed to startActivityForResult in address() and matched in onActivityResult.
     */
    private var ADDRESS_CODE = 1
    private var orderCreateShopAdapter: WinOrderCreateAdapter? = null
    private var goodsMoney: Double = 0.0//商品金额
    private var shippingFee: Double = 0.0//运费
    private var customerId: String? = null//客户id
    private var totalMoney: Double = 0.0//订单总额
    private var paySource: String? = null//支付来源
    /**
     * Mode codes compared with winCreateOrderVo.shippingMode; the field shippingMode holds one of
     * these strings.
     */
    private val SH = "0"//快递
    private val ZT = "1"//自提
    private val SJSM = "5"//同城配送

    /**
     * Defaults to SH but is overwritten from the order object in initView before it is read.
     */
    private var shippingMode: String = SH//配送方式

    private var winCreateOrderVo: WinCreateOrderVo? = null

    private var shippingModeList: MutableList<String> = ArrayList()
    /**
     * pageNo never changes, so only the first 10 saved addresses are fetched and searched for the
     * default.
     */
    private var pageNo = 1 //起始页

    private val pageSize = 10 //分页显示大小
    /**
     * Holds exactly the one order object, which the adapter shows as the single item.
     */
    private var orderGoodsList: MutableList<WinCreateOrderVo> = ArrayList()

    /** 地址选择 */
    private fun address() {
        val intent = Intent(this, AddressActivity::class.java)
        // The chosen address comes back through onActivityResult under ADDRESS_CODE.
        intent.putExtra("from", "0")
        startActivityForResult(intent, ADDRESS_CODE)
    }

    /** 创建订单 */
    private fun createOrder() {
        if (TextUtils.isEmpty(shippingMode)) {
            showToast("请选择配送方式")
            return
        }
        //快递
        if (shippingMode==SH||shippingMode=="2") {
            if (address == null || TextUtils.isEmpty(contact) || TextUtils.isEmpty(cellphone)) {
                showToast("请选择收货地址")
                return
            }
            winCreateOrderVo!!.addressId = customerId
            winCreateOrderVo!!.addressContact = contact
            winCreateOrderVo!!.addressPhone = cellphone
            winCreateOrderVo!!.addressInfo = address
            winCreateOrderVo!!.area = area
            winCreateOrderVo!!.city =city
            winCreateOrderVo!!.province = province
        }


        // These fields are set for every mode; realName and mobile come from the values saved in
        // spUtils.
        winCreateOrderVo!!.providerId =  Constants.PROVIDER_ID
        winCreateOrderVo!!.customerId = customerId
        winCreateOrderVo!!.realName = spUtils.getString("realName")
        winCreateOrderVo!!.deviceCode = CommUtil.getDeviceId()

        winCreateOrderVo!!.mobile = spUtils.getString("phone")

        // Sends the same instance held in the field, so the filled values stay on it after the
        // request.
        requestForOrderCreate(winCreateOrderVo!!)
    }

    /** 收取地址数据 */
    private fun receiveAddressData(data: Intent) {
        // Throws if the extra is missing or of another type; onActivityResult catches this and
        // shows a toast.
        val addressModel =  data.getSerializableExtra("addressModel") as AddressModel
        contact = addressModel.contact
        cellphone = addressModel.cellphone
        province = addressModel.province
        city = addressModel.city
        area = addressModel.area
        address = addressModel.address
        confirm_order_mobile.text = cellphone
        confirm_order_tv_name.text = contact
        // Shown as province-city-area then street, for example "A-B-C Road 1".
        confirm_order_tv_address.text = "$province-$city-$area $address"
    }

    /**
     * Loads the customer's saved addresses and takes the one with state "1" as the default.
     */
    private fun requestForAddressList() {
        //请求服务器
        val url = MainApi.User.address_page
        OkGo.get<BaseResponse<BasePageResponse<AddressPageEntity>>>(url)
            .tag(this@WinConfirmOrderActivity).params("pageNo",pageNo).params("pageSize",pageSize).params("customerId",spUtils.getString("customerId"))
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<AddressPageEntity>>>() {

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<AddressPageEntity>>) {
                    val entity = response.data
                    // With no saved address the fields stay empty, so createOrder will refuse to
                    // submit until one is picked.
                    if (entity.total == 0) {
                        confirm_order_tv_address.text =
                            "先填写地址，再确认订单信息"
                        return
                    }
                    val listNum = entity.list.size
                    // The loop does not stop at a match, so if several entries have state "1" the
                    // last one wins; with none, the fields keep their old values and the text
                    // reads "null-null-null null".
                    for (i in 0 until listNum) {
                        if (entity.list[i].state == "1") {
                            contact = entity.list[i].contact
                            cellphone = entity.list[i].cellphone
                            province = entity.list[i].province
                            city = entity.list[i].city
                            area = entity.list[i].area
                            address = entity.list[i].address
                        }
                    }
                    confirm_order_mobile.text = cellphone
                    confirm_order_tv_name.text = contact
                    confirm_order_tv_address.text =
                        "$province-$city-$area $address"

                }

                // Results are handled in onResult, so this override stays empty.
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<AddressPageEntity>>>) {}
            })
    }

    /** 创建订单 */
    private fun requestForOrderCreate(winCreateOrderVo: WinCreateOrderVo) {

        // The whole order object is serialized by Gson and sent as the JSON body.
        val json = Gson().toJson(winCreateOrderVo)
        OkGo.post<BaseResponse<String>>(FunctionApi.Win.activity_create_order)
            .tag(this).upJson(json)
            .execute(object : JsonCallBack<BaseResponse<String>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<String>) {
                    try {
                        // Null data means no order number came back, so the user stays on this
                        // screen with a toast.
                        if (response.data==null){
                            showToast("抢购失败，请勿重复下单")
                            return
                        }
                        val newIntent = Intent(this@WinConfirmOrderActivity, PaymentCenterActivity::class.java)
                        //订单类型
                        newIntent.putExtra("type", OrderType.WINNING_PLATFORM.value)
                        //订单金额
                        newIntent.putExtra("money", totalMoney)
                        //支付来源
                        newIntent.putExtra("source", Constants.PAYSOURCE)
                        //订单号
                        newIntent.putExtra("orderNo", response.data)
                        //订单日期
                        newIntent.putExtra("orderDate", DateUtil.getNowDate(
                            DateUtil.DatePattern.ALL_TIME
                        ))
                        startActivity(newIntent)
                    } catch (e: Exception) {
                        // Failures while starting the payment screen are only printed.
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<String>>) {

                }
            })
    }


    /**
     * Refreshes the address display, then the money labels; with shippingModeList empty the coupon
     * branch is skipped.
     */
    private fun setData() {
        setShippingModeData()
        if (shippingModeList.isNotEmpty() && !shippingModeList.contains(
                shippingMode
            )
        ) {
            showNoCoupon()
            return
        }

        // These "¥" labels are written during setShippingModeView and then overwritten by initView
        // with the "元" format.
        confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        confirm_order_tv_money_total.text =
            "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
    }

    /** 设置配送方式数据 */
    private fun setShippingModeData() {
        // SH shows the user's chosen address and ZT shows the order object's own address; other
        // modes leave the address views unchanged.
        if (shippingMode == SH) {
            confirm_order_tv_name.text = contact
            confirm_order_mobile.text = cellphone
            confirm_order_tv_address.text =
                "$province-$city-$area $address"
        } else if (shippingMode == ZT) {
            confirm_order_tv_name.text = winCreateOrderVo?.addressContact
            confirm_order_mobile.text = winCreateOrderVo?.addressPhone
            confirm_order_tv_address.text =
                "${winCreateOrderVo?.province}-${winCreateOrderVo?.city}-${winCreateOrderVo?.area} ${winCreateOrderVo?.addressInfo}"
        }
    }

    /** 设置配送方式显示 */
    private fun setShippingModeView(mode: String) {
        // An unknown mode leaves totalMoney and the views unchanged, but initView recomputes the
        // total afterwards anyway.
        when (mode) {
            SH -> {
                totalMoney = goodsMoney + shippingFee
                confirm_order_rl_address.visibility = View.VISIBLE
                confirm_order_rl_fee.visibility = View.VISIBLE
                confirm_order_tv_method.text = "快递物流"
            }
            ZT -> {
                totalMoney = goodsMoney
                confirm_order_rl_address.visibility = View.GONE
                confirm_order_rl_fee.visibility = View.GONE
                confirm_order_tv_method.text = "到店自提"
            }
            SJSM -> {
                // SJSM charges the fee like SH but hides both the address and fee rows.
                totalMoney = goodsMoney + shippingFee
                confirm_order_rl_address.visibility = View.GONE
                confirm_order_rl_fee.visibility = View.GONE
                confirm_order_tv_method.text = "同城配送"
            }
        }

        // Runs after totalMoney is set so the labels show the new total.
        setData()
    }

    /** 未选择过优惠券 */
    private fun showNoCoupon() {
        confirm_order_tv_coupon.setTextColor(resources.getColor(R.color.text_gray_6))
        confirm_order_tv_coupon.text = "无"

        confirm_order_tv_money.text = "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
        confirm_order_tv_money_total.text =
            "¥" + CommUtil.getCurrencyFormt(totalMoney.toString())
    }

    /**
     * 提交
     */
    private fun submit() {
        createOrder()
    }

    /**初始化view*/
    override fun initView() {
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)
        title_top_tv_name!!.text = "确认订单"

        customerId = spUtils.getString("customerId")

        paySource = intent.getStringExtra("source")
        goodsMoney = intent.getDoubleExtra("money", 0.0)
        // The launcher must pass this extra; without it the next line throws, and the order object
        // must also carry a non-null shippingMode.
        winCreateOrderVo = intent.getParcelableExtra<WinCreateOrderVo>("winCreateOrderVo")
        orderGoodsList.add(winCreateOrderVo!!);
        // A missing fee is treated as 0.0.
        this.shippingFee = winCreateOrderVo!!.shippingFee ?: 0.0
        this.shippingMode = winCreateOrderVo!!.shippingMode!!

        // Runs before the address request, so in SH mode the address views first show blank values
        // until the list loads.
        setShippingModeView(shippingMode)
        //隐藏优惠券
        confirm_order_rl_coupon.visibility = View.GONE
        title_top_tv_back.setOnClickListener {
            finish()
        }

        confirm_order_tv_address_next.setOnClickListener(this)
        confirm_order_submit.setOnClickListener(this)

        orderCreateShopAdapter = WinOrderCreateAdapter(this, orderGoodsList)
        // Recomputes the total that setShippingModeView already set, so order matters. SH and
        // SJSM add shippingFee here, as in setShippingModeView. For example,
        // goodsMoney 99.0 and fee 10.0 give 109.0 for SH and SJSM and 99.0 otherwise. This value is what
        // goes to the payment screen as "money".
        totalMoney = if (shippingMode == SH || shippingMode == SJSM) {
            goodsMoney + shippingFee
        } else {
            goodsMoney
        }


        confirm_order_rv.layoutManager = LinearLayoutManager(this)
        confirm_order_rv.adapter = orderCreateShopAdapter
        // With a zero fee the label keeps its layout text.
        if (shippingFee != 0.0) {
            confirm_order_tv_fee.text = CommUtil.getCurrencyFormt(shippingFee.toString()) + "元"
        }
        // The count is fixed at 1, matching the single order object; HtmlTagHandler renders the
        // custom mfont tag.
        confirm_order_tv_total_num.text = Html.fromHtml(
            "共计<mfont color='#CC0000' size='45px'>1</mfont>件",
            null,
            HtmlTagHandler("mfont")
        )
        confirm_order_tv_amount.text =
            CommUtil.getCurrencyFormt(goodsMoney.toString()) + "元"
        confirm_order_tv_money.text =
            CommUtil.getCurrencyFormt(totalMoney.toString()) + "元"
        confirm_order_tv_money_total.text =
            CommUtil.getCurrencyFormt(totalMoney.toString()) + "元"
        // Only express mode loads the default address; mode "2" starts without one and can submit
        // only after the user picks an address.
        if (shippingMode == SH) {
            requestForAddressList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        val message = msg.message
        // Either payment-success event closes this screen so going back does not return to an
        // already placed order.
        if (message == ActivityType.PAY_ORDER_CREATE_SUSS.name|| message == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns with no data or a code other than RESULT_OK, and both keep
        // the previous address.
        if (data == null) {
            return
        }
        if (resultCode != RESULT_OK) {
            return
        }
        try {
            when (requestCode) {
                ADDRESS_CODE -> {
                    receiveAddressData(data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Besides the toast, the caught exception is reported to Bugly.
            CrashReport.postCatchedException(e)
            showToast("数据异常")
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun onClick(v: View) {
        // Only the address row and the submit button are routed here; the back button has its own
        // listener.
        when (v.id) {
            R.id.confirm_order_tv_address_next -> address()
            R.id.confirm_order_submit -> submit()
        }
    }
}
