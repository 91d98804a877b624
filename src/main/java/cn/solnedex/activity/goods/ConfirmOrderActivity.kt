/*
 * Confirms a multi-shop order before payment: it reads the shop and goods request list, goods
 * money and options from the launching intent, then totals the item count and freight and shows
 * them. On start it loads the first address page (express mode only) and fetches usable coupons. A
 * coupon then passes through a chain of calls: a shipping-mode check, a discount-amount request,
 * and setData, which redraws the discount and payable texts. Delivery mode, address fields, coupon
 * fields and totalMoney are shared state that createOrder reads to validate, fill an
 * OrderCreateByShopVo and send it through OrderCreateByShopImple. getData then opens the payment
 * screen, and EventBus payment-success events close this one.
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
import cn.solnedex.adapter.coupon.CouponAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.AddressModel
import cn.solnedex.model.coupon.CouponAmountModel
import cn.solnedex.model.coupon.CouponAmountVo
import cn.solnedex.model.coupon.CouponPageModel
import cn.solnedex.model.coupon.CouponPageNormalVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.order.OrderCreateByShopModel
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderCreateByShopVo
import cn.solnedex.presenter.order.orderCreateShop.OrderCreateByShopImple
import cn.solnedex.presenter.order.orderCreateShop.OrderCreateByShopListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.view.HtmlTagHandler

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 创建订单-用于确定收货地址
 */
class ConfirmOrderActivity : BaseActivity() ,OrderCreateByShopListener{
    override fun getResourceId(): Int {
        return R.layout.activity_confirm_order
    }

    private var orderCreateShopAdapter:OrderCreateShopAdapter?=null
    /**
     * Assigned in initView, so createOrder can only run after initView.
     */
    private  lateinit var orderCreateByShopImple:OrderCreateByShopImple
    /**
     * One Dialog serves both the coupon sheet and the bean-timing sheet. Each show call swaps its
     * content view, and setData and showNoCoupon dismiss it whichever sheet it holds.
     */
    private lateinit var dialog1: Dialog
    /**
     * Bean count from the intent extra "doudouNum"; above 0 it shows the bean row and makes
     * createOrder require a timing choice.
     */
    private var doudouNum:Int=0
    /**
     * Stays null until the bean sheet sets "Y" or "N", and is sent in the order as is.
     */
    private var isAdvancePeasRebate:String?=null
    private var totalGoodsNum = 0//商品总数
    private var goodsMoney=0.0
    private var shippingFee=0.0//总运费
    /**
     * Goods money plus freight in mode "0", otherwise goods money alone; both the discount display
     * and the amount passed to payment start from it.
     */
    private var totalMoney=0.0
    private var couponAmount=0.0//优惠金额
    private var fullAmount=0.0//满减金额
    /**
     * Decides which address screen address() opens; the address page result sets it, and so does a
     * returned address.
     */
    private var haveAddress=false
    /**
     * Gate for opening the coupon sheet; true only when the coupon list request returned at least
     * one coupon.
     */
    private var haveCoupon=false
    private var contact = ""//联系人
    private var cellphone = ""//手机号
    private var province = ""//省
    private var city = ""//市
    private var area = ""//区
    private var address = ""//详细地址
    /**
     * Request code that onActivityResult matches.
     */
    private var ADDRESS_CODE = 1
    private val SH = "0" //收货
    private val ZT = "1" //自提
    private val SJSM = "5" //同城配送
    /**
     * Replaced in initView by the first goods line's expressType; createOrder also treats "2" as
     * needing an address.
     */
    private var shippingMode = SH //默认收货
    /**
     * Filled by requestForCouponShippingMode; in setData's check an empty list means no
     * restriction.
     */
    private var shippingModeList:MutableList<String> = ArrayList<String>() //优惠券支持的配送方式
    private var customerId: String? = null
    private var paySource: String? = null//支付来源
    /**
     * Only the first page is requested, 20 addresses per page.
     */
    private var pageNo = 1
    private val pageSize = 20
    private val orderByShopList:MutableList<OrderCreateByShopRequest> = ArrayList()
    private val couponGoodsList:MutableList<CouponAmountVo.Goods> = ArrayList()
    /**
     * Deduplicated goodsNo values, sent as the coupon query's goodsNos.
     */
    private val goodsNoList:MutableList<Any> = ArrayList() //商品编号列表
    /**
     * Index into couponList of the coupon picked in the sheet; -1 means none, and the value is
     * kept across openings of the sheet.
     */
    private var couponCurrentPosition = -1
    /**
     * Empty means no coupon; isCoupon checks only this field.
     */
    private var couponId = ""//优惠券id
    private var couponType = ""
    private var couponTypeName = ""
    /**
     * Each coupon page response is appended here; the sheet's adapter is indexed by position in
     * this list.
     */
    private var couponList:MutableList<CouponPageModel> = ArrayList()
    /**
     * 判断商品列表类型：普通商品与其他商品
     * 1、是否是空
     * 2、是否是普通商品(NORMAL)
     */
    private fun isNormal(goodsKind:String?):Boolean{
        // Null or empty counts as normal: null gives true, "NORMAL" gives true, and any other name
        // gives false.
        return TextUtils.isEmpty(goodsKind) || goodsKind==GoodsKind.NORMAL.name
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

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onEvent receives payment events only
        // while this screen exists.
        EventBus.getDefault().register(this)
        title_top_tv_name!!.text = "确认订单"
        contact = spUtils.getString("realName")
        cellphone = spUtils.getString("phone")
        customerId = spUtils.getString("customerId")
        paySource = intent.getStringExtra("source")
        goodsMoney = intent.getDoubleExtra("money",0.00)
        val list = intent.getSerializableExtra("orderByShopList")
        // Unchecked cast: the extra must be a list of OrderCreateByShopRequest. Element 0 of it,
        // and of its first goods list, is read below, so both must be non-empty.
        orderByShopList.addAll(list as MutableList<OrderCreateByShopRequest>)
        initPension()
        // The coupon row is shown when the extra is absent.
        if(intent.getBooleanExtra("isCoupon",true)){
            confirm_order_rl_coupon?.visibility=View.VISIBLE
        }else{
            confirm_order_rl_coupon?.visibility=View.GONE
        }
        orderCreateByShopImple = OrderCreateByShopImple(this,this)
        // Must be created before setShippingModeView on the next lines, because that call ends in
        // setData, which dismisses dialog1.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // The mode comes from the first goods line only. A null expressType gives "", which
        // matches no branch in setShippingModeView and makes createOrder stop with a prompt.
        shippingMode = orderByShopList[0].orderGoodsList[0].expressType?:""
        // Runs before the freight loop, so shippingFee is still 0 here and totalMoney is
        // recomputed at 197. Both coupon amounts are still 0, so setData shows the no-coupon
        // texts.
        setShippingModeView(shippingMode)
        //是否开启加盟商家价格
        val isOpenMerchantPrice = orderByShopList[0].orderGoodsList[0].isOpenMerchantPrice?:""
        //商家且开启商家价格时不可使用优惠券
        if(CommUtil.isMer()&&isOpenMerchantPrice=="Y"){
            confirm_order_rl_coupon?.visibility=View.GONE
        }

        //返回键
        title_top_tv_back?.setOnClickListener {
            finish()
        }
        //选择收货地址
        confirm_order_rl_address?.setOnClickListener {
            address()
        }
        //选择优惠券
        confirm_order_rl_coupon?.setOnClickListener {
            if(haveCoupon){
                showCouponDialog()
            }
        }
        confirm_order_submit?.setOnClickListener {
            submit()
        }

        orderCreateShopAdapter = OrderCreateShopAdapter(this,orderByShopList)
        // One pass builds all counts. Example: shop A with goods X×2, and shop B with X×1 and Y×1,
        // gives goodsNoList [X, Y], totalGoodsNum 4, and three couponGoodsList entries, each
        // tagged with its shop id.
        for (i in 0 until  orderByShopList.size){
            for(orderGoods in orderByShopList[i].orderGoodsList){
                if(!goodsNoList.contains(orderGoods.goodsNo)){
                    goodsNoList.add(orderGoods.goodsNo)
                }
                totalGoodsNum += orderGoods.goodsNum
                val goods = CouponAmountVo.Goods()
                goods.shopId = orderByShopList[i].shopId
                goods.discount = orderGoods.goodsDiscount
                goods.goodsNo = orderGoods.goodsNo
                goods.goodsNum = orderGoods.goodsNum
                couponGoodsList.add(goods)
            }
            // Null fees are skipped, so fees 8.0, null and 5.0 sum to 13.0.
            if(orderByShopList[i].shippingFee!=null){
                shippingFee += orderByShopList[i].shippingFee
            }
        }
        //选择收货方式的时候才计算运费
        totalMoney = if(shippingMode==SH){
            goodsMoney + shippingFee
        }else{
            goodsMoney
        }
        confirm_order_rv?.layoutManager = LinearLayoutManager(this)
        confirm_order_rv?.adapter = orderCreateShopAdapter
        // With zero freight the fee text stays as the layout sets it.
        if(shippingFee!=0.0){
            confirm_order_tv_fee?.text = "¥".plus(CommUtil.getCurrencyFormt(shippingFee.toString()))
        }
        // HtmlTagHandler handles the custom mfont tag that colours and sizes the count.
        confirm_order_tv_total_num?.text = Html.fromHtml("共计<mfont color='#CC0000' size='45px'>$totalGoodsNum</mfont>件", null, HtmlTagHandler("mfont"))
        confirm_order_tv_amount?.text = CommUtil.getAmountHtml(goodsMoney.toString(),18,"总价")
        confirm_order_tv_money?.text = "¥".plus(CommUtil.getCurrencyFormt(totalMoney.toString()))
        confirm_order_tv_money_total?.text = "¥".plus(CommUtil.getCurrencyFormt(totalMoney.toString()))
        // Starts the coupon chain: list, then shipping-mode check, then amount, then setData.
        requestForCouponPage() //首先请求一下能否使用优惠券
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or missing data is ignored, and the current address stays.
        data?:return
        if(resultCode != Activity.RESULT_OK){
            return
        }
        // receiveAddressData throws if the addressModel extra is missing or of another type; the
        // catch reports the error and shows a toast.
        try {
            if(requestCode==ADDRESS_CODE){
                haveAddress = true
                receiveAddressData(data)
            }
        }catch (e:Exception){
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            showToast("数据异常")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    //接收EventBus事件，订单支付完成后关闭页面
    @Subscribe
    @SuppressLint("SetTextI18n")
    fun onEvent(msg: MyEventBusEvent) {
        // Either payment-success message closes this screen; other messages are ignored.
        when (msg.message) {
            ActivityType.PAY_ORDER_CREATE_SUSS.name -> finish()
            ActivityType.PAY_ORDER_ACCOUNT_SUSS.name -> finish()
        }
    }

    private fun submit(){
        // The event is counted on every tap, even when createOrder then stops on a check.
        JAnalyticsEvent.countEvent(this,JAnalyticsEvent.EventType.ORDER_CREATE)
        createOrder()
    }


    private fun initPension(){
        doudouNum = intent.getIntExtra("doudouNum",0)
        // With no beans the row stays hidden, and createOrder never requires isAdvancePeasRebate.
        if(doudouNum>0){
            confirm_rl_pension?.visibility=View.VISIBLE
            confirm_tv_pension_tips?.visibility=View.VISIBLE
            confirm_order_tv_doudou_num?.text=doudouNum.toString().plus("豆豆")
            confirm_rl_pension?.setOnClickListener {
                showPensionDialog()
            }
        }
    }

    private fun address() {
        // With an address on file the list screen opens, otherwise the add screen; both return
        // through ADDRESS_CODE.
        var intent = if (haveAddress) {
            Intent(this, AddressActivity::class.java)
        }else{
            Intent(this, AddressAddActivity::class.java)
        }
        intent.putExtra("from","0")
        startActivityForResult(intent, ADDRESS_CODE)
    }

    /**
     * 是否使用优惠券
     */
    private fun isCoupon():Boolean{
        // Only couponId counts, so a coupon whose amount came back 0 still makes this true.
        return !TextUtils.isEmpty(couponId)
    }
    /**
     * 创建订单
     */
    private fun createOrder(){
        val order = OrderCreateByShopVo()
        // Checks run in order and stop at the first failure: delivery mode, then bean timing when
        // beans are above 0, then address, contact and phone for modes "0" and "2".
        if(TextUtils.isEmpty(shippingMode)){
            showToast("请选择配送方式")
            return
        }
        if(doudouNum>0 && TextUtils.isEmpty(isAdvancePeasRebate)){
            showToast("请选择爱豆豆到账时间")
            return
        }
        if(shippingMode == SH || shippingMode == "2"){
            if(TextUtils.isEmpty(address) || TextUtils.isEmpty(contact) || TextUtils.isEmpty(cellphone)){
                showToast("请选择收货地址")
                return
            }
            order.addressInfo=address
            order.area=area
            order.city=city
            order.province=province
        }

        // Pickup sets each shop request's freight to 0 before the list is sent.
        if(shippingMode ==ZT){
            for (shop in orderByShopList){
                shop.shippingFee = 0.0
            }
        }

        // Must run before the list is sent, because it writes coupon ids or clears full-reduction
        // ids in the shop requests.
        setCoupon() //设置优惠券
        // Both server amounts are sent as stored; fullAmount is not capped by couponAmount here.
        if(isCoupon()){
            order.fullAmount=fullAmount
            order.reduceTotalAmount=couponAmount
        }
        //是否开启加盟商家价格
        val isOpenMerchantPrice = orderByShopList[0].orderGoodsList[0].isOpenMerchantPrice?:""
        val goodsKind = orderByShopList[0].orderGoodsList[0].goodsKind
        // Price type "TYPE_3" is decided from the first goods line only, and needs a merchant
        // user, merchant price "Y" and normal goods.
        if(CommUtil.isMer()&&isOpenMerchantPrice=="Y"&&isNormal(goodsKind)){
            order.payPriceType = "TYPE_3"
        }
        order.providerId=Constants.PROVIDER_ID
        order.orderSource = "1"
        order.isAdvancePeasRebate=isAdvancePeasRebate
        order.shippingMode=shippingMode
        order.addressContact=contact
        order.addressPhone=cellphone
        order.customerId = customerId
        order.device = CommUtil.getDeviceId()
        order.list=orderByShopList
        requestForOrderCreate(order)
    }


    private fun receiveAddressData(data: Intent) {
        // Non-null cast: a null or other-typed extra throws here.
        val addressModel = data.getSerializableExtra("addressModel") as AddressModel
        contact = addressModel.contact
        cellphone = addressModel.cellphone
        // Null parts become "", so createOrder's empty-address check treats a missing detail
        // address as no address.
        province = addressModel.province?:""
        city = addressModel.city?:""
        area = addressModel.area?:""
        address = addressModel.address?:""
        confirm_order_mobile?.text = cellphone
        confirm_order_tv_name?.text = contact
        confirm_order_tv_address?.text = province.plus("-").plus(city).plus("-").plus(area).plus(" ").plus(address)
    }
    /**
     * 查询地址
     */
    private fun requestAddressPage(){
        OkGo.get<BaseResponse<BasePageResponse<AddressPageEntity>>>(MainApi.User.address_page)
                .tag(this)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("customerId", spUtils.getString("customerId"))
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<AddressPageEntity>>>() {

            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<BasePageResponse<AddressPageEntity>>>) {
            }

            override fun onResult(response: BaseResponse<BasePageResponse<AddressPageEntity>>) {
                val pageResponse = response.data
                // A total of 0 clears haveAddress, so address() opens the add screen.
                if(pageResponse.total==0){
                    haveAddress = false
                    this@ConfirmOrderActivity.confirm_order_tv_address?.text = "先填写地址，再确认订单信息"
                }else{
                    haveAddress = true
                    var position = 0
                    // The first address with state "1" is used, or index 0 if none has it; states
                    // ["0","1","1"] pick index 1.
                    for(i in 0 until pageResponse.list.size){
                        if(pageResponse.list[i].state=="1"){
                            position=i
                            break
                        }
                    }
                    //取默认地址，没有则取第一个
                    contact = pageResponse.list[position].contact
                    cellphone = pageResponse.list[position].cellphone
                    province = pageResponse.list[position].province?:""
                    city = pageResponse.list[position].city?:""
                    area = pageResponse.list[position].area?:""
                    address = pageResponse.list[position].address?:""
                    confirm_order_mobile?.text = cellphone
                    confirm_order_tv_name?.text = contact
                    confirm_order_tv_address?.text = province.plus("-").plus(city).plus("-").plus(area).plus(" ").plus(address)
                }
            }

        })
    }

    /**
     * 根据优惠券Id获取可用的优惠金额
     */
    private fun requestCouponAmount(){
        // Sends the coupon id with every goods line built in initView (shop id, discount, goods
        // number and count).
        val vo  = CouponAmountVo()
        vo.couponId = couponId
        vo.goodsList = couponGoodsList
        val json  = Gson().toJson(vo)
        OkGo.post<BaseResponse<CouponAmountModel>>(FunctionApi.Coupon.coupon_amount).tag(this@ConfirmOrderActivity).upJson(json).execute(object :
                JsonCallBack<BaseResponse<CouponAmountModel>>(){
            override fun onStart() {

            }

            override fun onSuccess(response: Response<BaseResponse<CouponAmountModel>>) {
            }

            override fun onResult(response: BaseResponse<CouponAmountModel>) {
                //可优惠多少钱
                val data  = response.data
                // Negative amounts count as 0.
                couponAmount = if(data.reduceAmount<0){
                    0.00
                }else{
                    data.reduceAmount
                }
                // A zero discount skips setData and leaves fullAmount and the shown totals
                // unchanged. couponId stays set, but setCoupon then attaches no coupon id.
                if(couponAmount==0.0){
                    showToast("无可使用优惠券商品")
                    return
                }
                //满多少减去多少
                fullAmount = if(data.fullAmount<0){
                    0.00
                }else{
                    data.fullAmount
                }
                // setData shows the smaller of fullAmount and couponAmount.
                setData()
            }
        })
    }

    /**
     * 获取优惠券可用列表
     */
    @SuppressLint("SetTextI18n")
    private fun requestForCouponPage(){
        val normalVo = CouponPageNormalVo()
        normalVo.customerId = customerId
        normalVo.providerId = Constants.PROVIDER_ID
        normalVo.goodsNos = HttpUtils.listToString(goodsNoList)
        // The query is built from this vo by objectToQuery, with state "0" and the deduplicated
        // goods numbers.
        normalVo.state="0"
        OkGo.get<BaseResponse<MutableList<CouponPageModel>>>(FunctionApi.Coupon.coupon_normal_page + HttpUtils.objectToQuery(normalVo)).tag(this@ConfirmOrderActivity).execute(object : JsonCallBack<BaseResponse<MutableList<CouponPageModel>>>(){

            override fun onResult(response: BaseResponse<MutableList<CouponPageModel>>) {
                val data = response.data
                // A null or empty list sets the row to "无可用" and leaves haveCoupon false, so taps
                // on the row do nothing.
                if(data==null || data.isEmpty()){
                    haveCoupon = false
                    confirm_order_tv_coupon?.setTextColor(resources.getColor(R.color.text_gray_6))
                    confirm_order_tv_coupon?.text = "无可用"
                }else{
                    haveCoupon = true
                    // The response is appended with addAll; it does not replace earlier entries.
                    couponList.addAll(data)
                    // Every coupon with isAble "0" is taken in turn. When the loop ends, couponId,
                    // couponType and couponTypeName hold the last such coupon, and one
                    // shipping-mode request starts for it.
                    for(couponPageModel in couponList){
                        if(couponPageModel.isAble=="0"){
                            couponId = couponPageModel.couponId
                            couponType = couponPageModel.couponType
                            couponTypeName = couponPageModel.couponTypeName
                        }
                    }
                    // If no coupon has isAble "0", couponId keeps its earlier value and no further
                    // request starts.
                    if(isCoupon()){
                        requestForCouponShippingMode()
                    }
                }
            }

            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<MutableList<CouponPageModel>>>) {

            }


        })
    }

    /**
     * 根据优惠券Id获取可用的配送方式
     */
    private fun requestForCouponShippingMode(){
        // The coupon id is placed in the request path.
        OkGo.get<BaseResponse<MutableList<String>>>(FunctionApi.Coupon.coupon_shipping_mode + "/$couponId").tag(this@ConfirmOrderActivity).execute(object : JsonCallBack<BaseResponse<MutableList<String>>>() {
            override fun onStart() {

            }

            override fun onResult(response: BaseResponse<MutableList<String>>) {
                // An empty list means the coupon has no delivery-mode limit. shippingModeList is
                // cleared first, so it holds only this coupon's modes.
                shippingModeList.clear()
                if(response.data.isNotEmpty()){
                    shippingModeList.addAll(response.data)
                    // On a mismatch the coupon fields and amount are cleared without calling
                    // setData, so the shown texts stay as they were.
                    if(!shippingModeList.contains(shippingMode)){
                        couponId =  ""
                        couponType =  ""
                        couponTypeName =  ""
                        couponAmount = 0.0
                        showToast("该优惠券暂不支持该配送方式")
                        return
                    }
                }
                // Reached when the list is empty or contains the current mode.
                requestCouponAmount()
            }

            override fun onSuccess(response: Response<BaseResponse<MutableList<String>>>) {

            }

        })
    }

    private fun setCoupon(){
        // With a coupon and a nonzero amount, every shop request gets providerCouponId. With no
        // coupon, every goods line's fullReduceId is cleared. A coupon with zero amount changes
        // neither.
        for(orderByShop in orderByShopList){
            if(isCoupon()){
                if(couponAmount !=0.0){
                    orderByShop.providerCouponId=couponId
                }
            }else{
                for (i in 0 until orderByShop.orderGoodsList.size){
                    orderByShop.orderGoodsList[i].fullReduceId=null
                }
            }
        }
    }

    private fun requestForOrderCreate(orderCreateByShopVo:OrderCreateByShopVo){
        orderCreateByShopImple.orderCreateByShop(orderCreateByShopVo)
    }

    override fun getData(orderCreateByShopModel: OrderCreateByShopModel) {
        // Any code other than "0" shows the server message, and the screen stays open.
        if ("0" != orderCreateByShopModel.code) {
            showToast(orderCreateByShopModel.msg)
            return
        }
        try {
            // The amount passed on is totalMoney minus couponAmount, floored at 0: 113.0 − 20.0
            // gives 93.0, while 10.0 − 20.0 gives 0.00.
            val money = if(totalMoney-couponAmount<0){
                0.00
            }else{
                totalMoney-couponAmount
            }
            val intent = Intent(this, PaymentCenterActivity::class.java)
            intent.putExtra("money", money)
            intent.putExtra("source", paySource)
            // The model's data is passed as the order number. This screen stays open until a
            // payment-success event finishes it.
            intent.putExtra("orderNo", orderCreateByShopModel.data)
            intent.putExtra("orderDate", DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME))
            startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")

    private fun setData(){
        // Dismisses whichever sheet is open, including the bean sheet.
        dialog1.dismiss()
        // A coupon limited to other delivery modes shows no discount.
        if(!shippingModeList.isEmpty() && !shippingModeList.contains(shippingMode)){
            showNoCoupon()
            return
        }
        // The discount shown is the smaller server amount. With fullAmount 100.0, couponAmount
        // 20.0 and totalMoney 113.0, it shows 20.0 off and 93.0 to pay; a result below 0 becomes
        // 0.00.
        val money = Math.min(fullAmount, couponAmount)
        // A zero from either amount shows the no-coupon texts; this includes the first call from
        // setShippingModeView, before any coupon is known.
        if(money==0.0){
            showNoCoupon()
            return
        }
        val money2 = if(totalMoney-money<0){
            0.00
        }else{
            totalMoney-money
        }
        confirm_order_tv_coupon?.setTextColor(resources.getColor(R.color.red))
        confirm_order_tv_coupon?.text = "已优惠¥".plus(CommUtil.getCurrencyFormt(money.toString()))
        confirm_order_tv_money?.text = "¥".plus(CommUtil.getCurrencyFormt(money2.toString()))
        confirm_order_tv_money_total?.text = "¥".plus(CommUtil.getCurrencyFormt(money2.toString()))
    }



    private fun setShippingModeView(shippingMode:String){
        // Only mode "0" shows the address and fee rows and loads the address page. Modes "1" and
        // "5" hide both rows, and mode "5" still adds freight to totalMoney.
        if(shippingMode==SH){
            totalMoney = goodsMoney + shippingFee
            confirm_order_rl_address?.visibility=View.VISIBLE
            confirm_order_rl_fee?.visibility=View.VISIBLE
            confirm_order_tv_method?.text = "快递物流"
            requestAddressPage()
        }else if(shippingMode==ZT){
            totalMoney =goodsMoney
            confirm_order_rl_address?.visibility=View.GONE
            confirm_order_rl_fee?.visibility=View.GONE
            confirm_order_tv_method?.text = "到店自提"
        }else if(shippingMode==SJSM){
            totalMoney =goodsMoney + shippingFee
            confirm_order_rl_address?.visibility=View.GONE
            confirm_order_rl_fee?.visibility=View.GONE
            confirm_order_tv_method?.text = "同城配送"
        }
        // Redraws the coupon and total texts for the new totalMoney.
        setData()
    }

    private fun showNoCoupon(){
        confirm_order_tv_coupon?.setTextColor(resources.getColor(R.color.text_gray_6))
        // Resets the coupon text and both totals to the undiscounted totalMoney.
        confirm_order_tv_coupon?.text = "无"
        confirm_order_tv_money?.text = "¥".plus(CommUtil.getCurrencyFormt(totalMoney.toString()))
        confirm_order_tv_money_total?.text = "¥".plus(CommUtil.getCurrencyFormt(totalMoney.toString()))
        dialog1.dismiss()
    }

    /**
     * 选择优惠券
     */
    private fun showCouponDialog(){
        val windowManager = this.windowManager
        val display = windowManager.defaultDisplay
        val width = display.width // 屏幕宽度
        val height = display.height // 屏幕高度
        // The layout is inflated again on each opening, and dialog1 keeps only the latest content.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_select, null)
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.START)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
        // The sheet sits at the bottom, full width and four fifths of the screen height.
        lp.height = height * 4 / 5 // 高度
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1.show()
        val rv= inflate.findViewById<RecyclerView>(R.id.dialog_coupon_rv)
        val rl= inflate.findViewById<RelativeLayout>(R.id.dialog_coupon_rl)
        val tvCoupon1= inflate.findViewById<TextView>(R.id.dialog_coupon_tv1)
        val line1= inflate.findViewById<TextView>(R.id.dialog_coupon_tv1_line)
        val rl2= inflate.findViewById<RelativeLayout>(R.id.dialog_coupon_rl2)
        val tvCoupon2= inflate.findViewById<TextView>(R.id.dialog_coupon_tv2)
        val line2= inflate.findViewById<TextView>(R.id.dialog_coupon_tv2_line)
        val mBtnConfirm= inflate.findViewById<Button>(R.id.dialog_coupon_btn_confirm)
        val ivCancel= inflate.findViewById<ImageView>(R.id.dialog_co_iv_cancel)

        // A new adapter is built on each opening over the shared couponList.
        var adapter=CouponAdapter(this,couponList)
        adapter.setUse(true)
        val map: MutableMap<String, Int> = HashMap()
        map["top_decoration"] = 50
        rv.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        adapter.setOnItemSelectListener(object : CouponAdapter.OnItemSelectListener {
            // Only records the index; nothing is requested until the confirm button is pressed.
            override fun onItemSelect(v: View, position: Int) {
                couponCurrentPosition = position
            }
        })

        // The two tabs only swap title colour and underline; they do not change the list.
        rl.setOnClickListener {
            tvCoupon1.setTextColor(resources.getColor(R.color.red_coupon))
            line1.visibility=View.VISIBLE
            tvCoupon2.setTextColor(resources.getColor(R.color.black))
            line2.visibility=View.GONE
        }
        rl2.setOnClickListener {
            tvCoupon1.setTextColor(resources.getColor(R.color.black))
            line1.visibility=View.GONE
            tvCoupon2.setTextColor(resources.getColor(R.color.red_coupon))
            line2.visibility=View.VISIBLE
        }
        ivCancel!!.setOnClickListener {
            dialog1.dismiss()
        }
        mBtnConfirm.setOnClickListener {
            dialog1.dismiss()
            // With nothing picked the sheet just closes. A position kept from an earlier opening
            // is used again.
            if (couponCurrentPosition == -1) {
                return@setOnClickListener
            }
            couponId = couponList[couponCurrentPosition].couponId
            couponType = couponList[couponCurrentPosition].couponType
            couponTypeName = couponList[couponCurrentPosition].couponTypeName
            // Starts the chain for the picked coupon: shipping-mode check, then amount, then
            // setData.
            requestForCouponShippingMode()
        }
    }

    private fun showPensionDialog(){
        val windowManager = this.windowManager
        val display = windowManager.defaultDisplay
        val width = display.width // 屏幕宽度
        val height = display.height // 屏幕高度
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_order_pension_select, null)
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.START)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
        // Unlike the coupon sheet, this one wraps its content height.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT// 高度
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1.show()
        val tv1= inflate.findViewById<TextView>(R.id.dialog_tv1)
        val tv2= inflate.findViewById<TextView>(R.id.dialog_tv2)
        val tvCancel= inflate.findViewById<TextView>(R.id.dialog_tv_cancel)
        tv1.setOnClickListener {
            if(dialog1!=null){
                dialog1.dismiss()
            }
            // "Y" shows "下单成功" and "N" shows "确认收货"; either one satisfies createOrder's bean
            // check.
            this@ConfirmOrderActivity.isAdvancePeasRebate = "Y"
            this@ConfirmOrderActivity.confirm_order_tv_pension_time?.setText("下单成功")
        }
        tv2.setOnClickListener {
            if(dialog1!=null){
                dialog1.dismiss()
            }
            this@ConfirmOrderActivity.isAdvancePeasRebate = "N"
            this@ConfirmOrderActivity.confirm_order_tv_pension_time?.setText("确认收货")
        }
        // Cancel closes the sheet and keeps any earlier choice.
        tvCancel!!.setOnClickListener {
            if(dialog1!=null){
                dialog1.dismiss()
            }
        }
    }
}
