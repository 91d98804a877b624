/*
 * Shows a customer's platform VIP card with its coupons, a paged goods list and a shop list
 * ordered by location, and offers renewal, rule display and image sharing. initView wires the
 * views and adapters, then fires requestForVipInfo, refreshData, requestForCouponList and
 * requestShareQrCode as independent asynchronous requests. requestForVipInfo's callback replaces
 * vipTypeId with the server's value and only then chains requestForPlatformVipDetails and the
 * location permission request. A successful location fix reloads the shops when that tab is open.
 * showShop decides which list refreshData, pull-refresh and load-more act on. The single dialog1
 * is reused for every bottom sheet, and llPic points at the last share layout shown, which
 * getBitmapForShare renders.
 */
package cn.solnedex.activity.vip.platform

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.coupon.CouponDetailsActivity
import cn.solnedex.activity.coupon.MyCouponActivity
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponListByVip2Adapter
import cn.solnedex.adapter.goods.GoodsListVipAdapter
import cn.solnedex.adapter.vip.ShopListByVipAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.platformvip.ShareQrCodeVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.CouponListByVipModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.VipKind
import cn.solnedex.model.platformVip.CustomerVipInfoModel
import cn.solnedex.model.platformVip.GoodsOfVipCardModel
import cn.solnedex.model.platformVip.PlatformVipDetailsModel
import cn.solnedex.model.stock.StockShopOfVipModel
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.StringUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 平台会员卡-会员卡-用户详情-个人页-会员卡页面
 */
class CustomerVipInfoActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * Latitude, seeded from the value cached in spUtils and replaced by each successful location
     * fix; sent as dimensionY when shops are requested.
     */
    private var lat: Double = 0.0

    /**
     * Longitude, handled like lat and sent as longitudeX in the shop request.
     */
    private var lon: Double = 0.0

    /**
     * Card price scaled by one hundredth in requestForPlatformVipDetails (an amount of 1500
     * becomes 15.0); shown in the card share dialog and passed on to renewal.
     */
    private var amount: Double = 0.0

    /**
     * Bound to couponShowList; it receives isReal and isCheckPhoto once the card details arrive.
     */
    private lateinit var couponListByVip2Adapter: CouponListByVip2Adapter

    /**
     * Read from spUtils in initView and sent with the coupon list and customer card requests.
     */
    private var customerId: String? = null

    /**
     * Card type details; null until requestForPlatformVipDetails returns. showShareCardDialog
     * dereferences it with !!, which is why the share click checks it first; update passes it
     * whole to the renewal screen.
     */
    private var data: PlatformVipDetailsModel? = null

    /**
     * Copied from the card details; null until they arrive, and forwarded to the coupon adapter
     * and both coupon screens.
     */
    private var isCheckPhoto: String? = null

    /**
     * Filled and forwarded the same way as isCheckPhoto.
     */
    private var isReal: String? = null

    //会员级别
    private var vipLevel: Int = 0

    /**
     * Every coupon returned by requestForCouponList; the goods share dialog searches it for the
     * full-reduce coupon matching a goods item.
     */
    private var couponList: MutableList<CouponListByVipModel> = mutableListOf()

    /**
     * Holds only the first coupon of each coupon response, so the card shows one coupon row;
     * myCoupon and couponCenter do nothing while it is empty.
     */
    private var couponShowList: MutableList<CouponListByVipModel> = mutableListOf()

    /**
     * Bound to goodsList; its item and share clicks are wired in addListener.
     */
    private lateinit var goodsListVipAdapter: GoodsListVipAdapter

    /**
     * Shop rows; cleared before each shop request because requestForStockShopOfVip appends to it.
     */
    private var itemList: MutableList<StockShopOfVipModel> = mutableListOf()

    /**
     * Goods rows accumulated page by page; refreshData clears it and resets pageNo before asking
     * for page 1.
     */
    private var goodsList: MutableList<GoodsOfVipCardModel> = mutableListOf()

    //是否显示门店
    private var showShop: Boolean = false

    //分页参数
    private var pages: Int = 1

    /**
     * Card name from the details, with "" when absent; shown on the card and passed to renewal.
     */
    private var name: String = ""

    /**
     * Card content from the details, with "" when absent; passed to renewal.
     */
    private var content: String = ""

    /**
     * Poster URL from the details, with "" when absent; the share dialog loads dataCard.poster
     * directly instead.
     */
    private var poster: String = ""

    /**
     * Copied from the details and passed to renewal.
     */
    private var vipKind: String = ""    // MONTH：月度  QUARTER:季度  YEAR：年度  PERM：永久

    /**
     * Goods page that requestForGoods asks for; refreshData resets it to 1.
     */
    private var pageNo = 1

    /**
     * Page size sent with every goods request.
     */
    private val pageSize = 20

    /**
     * One bottom-sheet dialog shared by the rule, card share and goods share sheets; each call to
     * setContentView replaces whatever the sheet showed before.
     */
    private lateinit var dialog1: Dialog

    /**
     * Share layout of the most recently opened share dialog; null until one has been shown.
     * getBitmapForShare renders it.
     */
    private var llPic: ConstraintLayout? = null

    /**
     * -1 when the intent carries no "vipTypeId". requestForVipInfo overwrites it with the server's
     * value and stores it in spUtils; couponCenter refuses to open while it is still -1.
     */
    private var vipTypeId: Int = -1

    /**
     * Payload returned by the share QR request, turned into the code image by
     * ConvertUtil.stringToBitmap when a share dialog opens; stays "" until that request succeeds.
     */
    private var shareQrCode: String = ""

    /**
     * Bound to itemList and shown under the shop tab.
     */
    private lateinit var shopListByVipAdapter: ShopListByVipAdapter


    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_customer_vip_info
    }


    /**
     * Asks BaseActivity for a translucent status bar.
     */
    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * Registers with EventBus first so payment events reach onEvent, and builds every adapter
     * before the requests at the end, because their callbacks notify those adapters.
     */
    override fun initView() {
        EventBus.getDefault().register(this);

        (findViewById<View>(R.id.title_top_tv_name) as TextView).text = "平台会员卡"

        // Customer id read from shared preferences; later requests send it as it stands.
        customerId = spUtils.getString("customerId")

        // The coupon, goods and QR requests fired below still use this intent value, because
        // requestForVipInfo replaces it only when its response arrives.
        vipTypeId = intent.getIntExtra("vipTypeId", -1)

        findViewById<View>(R.id.title_top_iv_back).setOnClickListener(this)

        // Goods tab: initListView(0) hides the shop list and reloads goods from page 1.
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            initListView(0)
        }

        // Shop tab: initListView(1) shows the shop list and reloads shops with the current
        // coordinates.
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            initListView(1)
        }

        findViewById<TextView>(R.id.customer_vip_info_btn_upgrade).setOnClickListener(this)

        findViewById<TextView>(R.id.customer_vip_info_tv_my_coupon).setOnClickListener(this)

        findViewById<TextView>(R.id.customer_vip_info_tv_coupon_more).setOnClickListener { couponCenter() }

        findViewById<TextView>(R.id.platform_vip_card_open_tv_rule).setOnClickListener {
            // data and its content are null until requestForPlatformVipDetails returns; the rule
            // is then shown empty.
            showRuleDialog(data?.content ?: "")
        }

        // showShareCardDialog dereferences data with !!, so it is opened only after the card
        // details have loaded.
        findViewById<TextView>(R.id.platform_vip_card_open_tv_share).setOnClickListener {
            if (data != null) showShareCardDialog()
        }

        // Created once here and reused, so opening one sheet replaces the content of the previous
        // one.
        dialog1 = Dialog(this@CustomerVipInfoActivity, R.style.ActionSheetDialogStyle)

        //平台会员卡-门店列表适配器
        shopListByVipAdapter = ShopListByVipAdapter(this@CustomerVipInfoActivity, itemList)
        // The same decoration setup is repeated for the goods list below, with the bottom value 10
        // under the "bottom_decoration" key.
        val bottomMap = HashMap<String, Int>()
        bottomMap["bottom_decoration"] = 10
        val divider = RecyclerViewSpacesItemDecoration(bottomMap)
        findViewById<RecyclerView>(R.id.customer_vip_info_rv_shop).apply {
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(this@CustomerVipInfoActivity)
            adapter = shopListByVipAdapter
        }


        //平台会员卡-商品列表适配器
        goodsListVipAdapter = GoodsListVipAdapter(this@CustomerVipInfoActivity, goodsList)
        goodsListVipAdapter.setBoughtCard(true)
        val bottomMap1 = HashMap<String, Int>()
        bottomMap1["bottom_decoration"] = 10
        val divider1 = RecyclerViewSpacesItemDecoration(bottomMap1)
        findViewById<RecyclerView>(R.id.customer_vip_info_rv_goods).apply {
            addItemDecoration(divider1)
            layoutManager = LinearLayoutManager(this@CustomerVipInfoActivity)
            adapter = goodsListVipAdapter
        }

        // Bound to couponShowList rather than couponList, so it lists only the single coupon each
        // response adds.
        couponListByVip2Adapter = CouponListByVip2Adapter(this@CustomerVipInfoActivity, couponShowList)
        findViewById<RecyclerView>(R.id.customer_vip_info_rv_coupon).apply {
            layoutManager = LinearLayoutManager(this@CustomerVipInfoActivity)
            adapter = couponListByVip2Adapter
        }

        //平台会员卡-列表事件监听返回
        addListener()

        //初始化刷新控件
        initRefresh()



        // Its callback replaces vipTypeId, loads the card details and asks for location
        // permission, which leads to the location updates.
        requestForVipInfo()

        // Coordinates cached by an earlier location fix; the shop request uses them until a new
        // fix arrives.
        lon = spUtils.getFloat("lon").toDouble()

        lat = spUtils.getFloat("lat").toDouble()

        // showShop is still false here, so this loads the first goods page.
        refreshData()

        //获取优惠券列表
        requestForCouponList(vipTypeId)

        //分享二维码
        requestShareQrCode()

    }


    /**
     * Closes this screen when an event's message equals the name of either successful-payment
     * ActivityType value; other events are ignored.
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {

        if (msg.message == ActivityType.PAY_ORDER_CREATE_SUSS.name || msg.message == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name) {

            finish()
        }
    }


    /**
     * Handles the three views that registered this activity as their click listener; the other
     * clicks use lambdas.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.customer_vip_info_btn_upgrade -> update()

            R.id.customer_vip_info_tv_my_coupon -> myCoupon()

            R.id.title_top_iv_back -> finish()
        }
    }


    /**
     * Posts the toast with runOnUiThread, because the sharing library's callbacks are not assumed
     * to run on the main thread.
     */
    override fun onCancel(platform: Platform?, action: Int) {

        runOnUiThread {

            showToast("取消分享")
        }
    }


    /**
     * A finished share gets no feedback.
     */
    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>) {


    }


    /**
     * Logs the failure, then shows the toast on the UI thread as onCancel does.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {

        throwable.printStackTrace()

        throwable.toString()

        runOnUiThread {

            showToast("分享失败")
        }

    }


    /**
     * Undoes the EventBus registration from initView. The location client exists only after
     * permission was granted, so both calls on it are null-safe.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
    }


    /**
     * 平台会员卡-列表事件监听
     */
    private fun addListener() {

        //平台会员卡-商品列表事件监听
        goodsListVipAdapter.setOnItemClickListener(object : GoodsListVipAdapter.OnItemClickListener {

            // The guard stops clicks when the list is empty. A couponType of "3" marks a
            // full-reduce item and reaches the details screen as isFullReduce.
            override fun onItemClick(view: View, position: Int) {

                if (goodsList.isNullOrEmpty()) {
                    return
                }

                val isFullReduce = goodsList[position].couponType == "3"

                val goodsNo = goodsList[position].goodsNo

                val intent = Intent(this@CustomerVipInfoActivity, GoodsDetailsActivity::class.java)

                intent.putExtra("goodsNo", goodsNo)

                intent.putExtra("isFullReduce", isFullReduce)

                startActivity(intent)
            }
        })


        //平台会员卡-商品列表监听分享
        goodsListVipAdapter.setOnShareClickListener(object : GoodsListVipAdapter.OnShareClickListener {

            // Opens the goods share sheet for the tapped row; it reads couponList to fill in the
            // limit text.
            override fun onShareClick(view: View, position: Int) {

                showShareGoodsDialog(goodsList[position])
            }
        })


        couponListByVip2Adapter.setOnRefreshDataListener(object :
            CouponListByVip2Adapter.OnRefreshDataListener {

            // Empties the shown coupon before asking again, because requestForCouponList appends
            // the first coupon of the response.
            override fun onRefreshData() {

                couponShowList.clear()

                couponListByVip2Adapter.notifyDataSetChanged()

                requestForCouponList(vipTypeId)
            }
        })
    }




    /**
     * 清空状态
     */
    private fun clearState() {

        // Puts both tabs back to gray with their underline and list hidden; initListView then
        // highlights just one tab.
        findViewById<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<View>(R.id.line1).visibility = View.GONE
        findViewById<RecyclerView>(R.id.customer_vip_info_rv_shop).visibility = View.GONE

        findViewById<TextView>(R.id.tv2).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<View>(R.id.line2).visibility = View.GONE
        findViewById<RecyclerView>(R.id.customer_vip_info_rv_goods).visibility = View.GONE

    }


    /**
     * 优惠券中心
     */
    private fun couponCenter() {

        // Needs at least one shown coupon and a known card type; -1 is the value vipTypeId has
        // when neither the intent nor the server supplied one.
        if (couponShowList.isNullOrEmpty()) {
            return
        }

        if (vipTypeId == -1) {
            return
        }

        val intent = Intent(this, CouponDetailsActivity::class.java)

        intent.putExtra("vipTypeId", vipTypeId)

        intent.putExtra("isCheckPhoto", isCheckPhoto)

        intent.putExtra("isReal", isReal)

        startActivity(intent)
    }


    /**
     * 获取分享图片
     */
    private fun getBitmapForShare(): Bitmap {

        // llPic is set by whichever share dialog was shown last, and this is reached only from the
        // buttons inside those dialogs.
        return ConvertUtil.createBitmapByView(llPic)
    }


    /**
     * 定位
     */
    var mLocationListener = AMapLocationListener { aMapLocation ->

        Log.d("Location", "mLocationListener>>>>: ")

        // An errorCode of 0 means a usable fix. The coordinates are cached in spUtils for later
        // visits, and the shop list is reloaded at once only while the shop tab is showing;
        // otherwise the next refreshData on that tab uses them.
        aMapLocation?.let {

            if (it.errorCode == 0) {

                Log.d("Location", "aMapLocation.getAddress(): " + aMapLocation.address + "坐标" + aMapLocation.latitude)

                lat = it.latitude

                lon = it.longitude

                //存入缓存
                spUtils.putFloat("lat", lat.toFloat())

                spUtils.putFloat("lon", lon.toFloat())

                //显示门店列表
                if (showShop) {

                    itemList.clear()

                    shopListByVipAdapter.notifyDataSetChanged()

                    requestForStockShopOfVip(vipTypeId)
                }

            } else {

                // On a failed fix, lat and lon keep their cached values.
                Log.e("AmapError", "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo)
            }
        }
    }


    /**
     * 定位相关
     */
    var mLocationClient: AMapLocationClient? = null

    /**
     * Options for mLocationClient, built in getLocation.
     */
    var mLocationOption: AMapLocationClientOption? = null


    /**
     * 获取定位
     */
    private fun getLocation() {

        // Builds a new client on each call, with the listener above, mock locations disabled and
        // the SignIn purpose, and starts it. It then switches to high-accuracy mode, applies the
        // options again and starts once more.
        mLocationClient = AMapLocationClient(this)

        mLocationClient!!.setLocationListener(mLocationListener)

        mLocationOption = AMapLocationClientOption()

        mLocationOption!!.isMockEnable = false

        mLocationOption!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn

        if (mLocationClient != null) {

            mLocationClient!!.setLocationOption(mLocationOption)

            mLocationClient!!.stopLocation()

            mLocationClient!!.startLocation()
        }

        //设置为高精度定位模式
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)

        // 启动定位
        mLocationClient!!.startLocation()
    }


    /**
     * tab切换
     * 0:红利商品
     * 1:门店信息
     */
    private fun initListView(item: Int) {

        // Resets both tabs, highlights the chosen one and sets showShop before refreshData,
        // because refreshData picks the list by showShop. A value other than 0 or 1 leaves both
        // lists hidden and showShop unchanged.
        clearState()

        when (item) {

            0 -> {

                showShop = false

                findViewById<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.customer_vip_info_rv_goods).visibility = View.VISIBLE

            }

            1 -> {

                showShop = true

                findViewById<TextView>(R.id.tv2).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<View>(R.id.line2).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.customer_vip_info_rv_shop).visibility = View.VISIBLE
            }

        }
        refreshData()

    }


    /**
     * 初始化刷新控件
     */
    private fun initRefresh() {
        //smartRefreshLayout下拉刷新、上拉加载更多
        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.customer_vip_info_refresh_goods)
        //设置刷新监听器
        smartRefreshLayout.run {
            // A pull reloads whichever list is active; the refresh indicator closes after a 10 ms
            // delay without waiting for the request.
            setOnRefreshListener {
                refreshData()
                finishRefresh(10)
            }
            setOnLoadMoreListener {
                //获取商品列表
                if (!showShop) {
                    // pageNo is advanced before the request, so requestForGoods asks for the next
                    // page, and steps back if it fails. Nothing is requested once pageNo reaches
                    // pages.
                    if (pageNo < pages) {
                        pageNo++
                        requestForGoods()
                    }
                }
                // Closes the load-more indicator in every case, including the shop tab and the
                // last page.
                finishLoadMore(10)
            }
        }
    }


    /**
     * 我的优惠券
     */
    private fun myCoupon() {

        // Opens the customer's coupon screen only when a coupon is shown; it does not check
        // vipTypeId the way couponCenter does.
        if (couponShowList.isNullOrEmpty()) {
            return
        }

        val intent = Intent(this, MyCouponActivity::class.java)

        intent.putExtra("vipTypeId", vipTypeId)

        intent.putExtra("isCheckPhoto", isCheckPhoto)

        intent.putExtra("isReal", isReal)

        startActivity(intent)
    }


    /**
     * Reloads only the active list. For example, on the goods tab with pageNo at 3, it resets
     * pageNo to 1, empties goodsList and requests page 1, so the later pages have to be loaded
     * again by scrolling.
     */
    private fun refreshData() {

        if (showShop) {
            itemList.clear()

            shopListByVipAdapter.notifyDataSetChanged()

            requestForStockShopOfVip(vipTypeId)
        } else {
            //页数置空
            pageNo = 1

            goodsList.clear()

            goodsListVipAdapter.notifyDataSetChanged()

            requestForGoods()
        }
    }


    /**
     * 平台会员卡-优惠券-列表
     */
    private fun requestForCouponList(vipTypeId: Int) {

        // Sends the fixed provider id, the card type and the customer. An empty or null result
        // hides the whole coupon block. Otherwise the first coupon is shown and all of them are
        // appended to couponList; three coupons give one visible row and three entries for the
        // goods share lookup.
        OkGo.get<BaseResponse<List<CouponListByVipModel>>>(FunctionApi.PlatformVip.coupon_list_by_vip).tag(this)

            .params("providerId", Constants.PROVIDER_ID)

            .params("vipTypeId", vipTypeId)

            .params("customerId", customerId)

            .execute(object : JsonCallBack<BaseResponse<List<CouponListByVipModel>>>() {

                override fun onResult(response: BaseResponse<List<CouponListByVipModel>>) {

                    if (response.data.isNullOrEmpty()) {

                        findViewById<RelativeLayout>(R.id.customer_vip_info_ll_card_coupon).visibility = View.GONE

                        return
                    }

                    couponShowList.add(response.data!![0])

                    couponList.addAll(response.data!!)

                    couponListByVip2Adapter.notifyDataSetChanged()
                }

                override fun onStart() {

                }


                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<List<CouponListByVipModel>>>) {

                }

            })
    }


    /**
     * 平台会员卡-商品列表
     */
    private fun requestForGoods() {

        // Requests page pageNo with pageSize rows and appends the result. A total of 0 leaves the
        // list and pages unchanged. For example, if a response reports totalPage 3, load-more
        // fetches pages 2 and 3 and then stops, because pageNo < pages fails at 3.
        OkGo.get<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>(FunctionApi.PlatformVip.goods_list_by_vip).tag(this)

            .params("vipTypeId", vipTypeId)

            .params("pageNo", pageNo)

            .params("pageSize", pageSize)

            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>() {

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsOfVipCardModel>>) {

                    if (response.data.total == 0) return

                    val currPage = response.data.currPage

                    pages = response.data.totalPage

                    // A page past the reported last page adds nothing, though pages has already
                    // been updated from it.
                    if (currPage > response.data.totalPage) return

                    goodsList.addAll(response.data.list)

                    goodsListVipAdapter.notifyDataSetChanged()
                }

                override fun onError(response: Response<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>) {

                    super.onError(response)

                    // Undoes the increment made by load-more, so the next scroll asks for the same
                    // page again; page 1 is never decremented.
                    if (pageNo > 1) pageNo--
                }

                override fun onStart() {

                }


                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>) {

                }

            })
    }


    /**
     * 平台会员卡-会员卡信息
     */
    private fun requestForPlatformVipDetails(id: Int) {

        // The card type id is appended to the vip_info path, and the provider id is sent as a
        // parameter.
        OkGo.get<BaseResponse<PlatformVipDetailsModel>>(FunctionApi.PlatformVip.vip_info + "/" + id).tag(this)

            .params("providerId", Constants.PROVIDER_ID)

            .execute(object : JsonCallBack<BaseResponse<PlatformVipDetailsModel>>() {

                override fun onResult(response: BaseResponse<PlatformVipDetailsModel>) {

                    data = response.data

                    // For example, an amount of 1500 gives 15.0.
                    amount = data!!.amount!!.toInt() * 0.01

                    isReal = data!!.isReal

                    isCheckPhoto = data!!.isCheckPhoto

                    // The coupon adapter receives both flags only from here, after the details
                    // arrive.
                    couponListByVip2Adapter.setIsReal(isReal)

                    couponListByVip2Adapter.setIsCheckPhoto(isCheckPhoto)

                    vipKind = data!!.vipKind

                    // Shows the card image, with the default card background as a placeholder
                    // until it loads.
                    Glide.with(this@CustomerVipInfoActivity)
                        .load(data!!.cardImg)
                        .placeholder(R.drawable.platform_vip_info_bg)
                        .into(findViewById<ImageView>(R.id.customer_vip_info_iv_banner))

                    //回显数据
                    name = data!!.name?:""

                    content = data!!.content ?: ""

                    poster = data!!.poster ?: ""

                    findViewById<TextView>(R.id.platform_vip_card_open_tv_card_no).text = name


                    // The limit, schedule and rule views are made visible only when cycleLimit is
                    // valid. A dayLimitNum of 2 shows as "2份". The schedule line is "每", then the
                    // weeks from CommUtil.getWeeks joined with "、", then the start and end in
                    // full-width parentheses.
                    if (StringUtil.isValid(data?.cycleLimit)) {

                        findViewById<TextView>(R.id.platform_vip_card_open_tv_limit).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.platform_vip_card_open_tv_time).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.platform_vip_card_open_tv_rule).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.platform_vip_card_open_tv_limit).text = "${data?.dayLimitNum}" + "份"

                        findViewById<TextView>(R.id.platform_vip_card_open_tv_time).text = "每" + CommUtil.getWeeks(data?.cycleDate, "、") +

                                " （" + data?.cycleStartDate + "-" + data?.cycleEndDate + "）"
                    }

                }


                override fun onStart() {

                }


                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<PlatformVipDetailsModel>>) {

                }

            })
    }


    /**
     * 平台会员卡-门店列表
     */
    private fun requestForStockShopOfVip(id: Int) {

        OkGo.get<BaseResponse<List<StockShopOfVipModel>>>(FunctionApi.PlatformVip.shop_list_by_vip).tag(this)

            .params("vipTypeId", id)

            .params("longitudeX", lon)

            .params("dimensionY", lat)

            .execute(object : JsonCallBack<BaseResponse<List<StockShopOfVipModel>>>() {

                override fun onResult(response: BaseResponse<List<StockShopOfVipModel>>) {

                    if (response.data.isNullOrEmpty()) {

                        return
                    }

                    itemList.addAll(response.data!!)

                    shopListByVipAdapter.notifyDataSetChanged()
                }

                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<List<StockShopOfVipModel>>>) {

                }

            })
    }


    /**
     * 平台会员卡-会员卡信息
     */
    private fun requestForVipInfo() {

        // The path uses vipTypeId as it came from the intent. The response supplies the real card
        // type, which is stored in the field and in spUtils before the dependent requests below.
        OkGo.get<BaseResponse<CustomerVipInfoModel>>(FunctionApi.PlatformVip.vip_info_customer + "/" + vipTypeId).tag(this)

            .params("vipIdentity", "PROVIDER")

            .params("customerId", customerId)

            .execute(object : JsonCallBack<BaseResponse<CustomerVipInfoModel>>() {

                override fun onResult(response: BaseResponse<CustomerVipInfoModel>) {

                    val data = response.data

                    vipTypeId = data.vipTypeId

                    val vipTypeName = data.vipTypeName

                    spUtils.putInt("vipTypeId", vipTypeId)

                    // The title set in initView is replaced by the card type name.
                    findViewById<TextView>(R.id.title_top_tv_name).text = vipTypeName

                    findViewById<TextView>(R.id.customer_vip_info_tv_card_name).text = data.vipTypeName ?: ""

                    findViewById<TextView>(R.id.customer_vip_info_tv_card_name2).text = "${vipTypeName}优惠好券"

                    findViewById<TextView>(R.id.customer_vip_info_tv_card_name1).text = vipTypeName

                    //是否继续购买
                    if (data.isRenewal ?: "" != "0") {
                        // Reached when isRenewal is anything but "0", including null, which the
                        // elvis turns into "". The button is only ever shown here, never hidden.
                        findViewById<TextView>(R.id.customer_vip_info_btn_upgrade).visibility = View.VISIBLE
                    }

                    //会员时间有效期
                    try {
                        // Keeps the part before the first space and turns dashes into slashes, so
                        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd". A null expiryDate shows the
                        // permanent label, and any exception blanks the whole range.
                        val createDate = data.createDate.split(" ")[0].replace("-", "/")

                        val expiryDate = data.expiryDate?.split(" ")?.get(0)?.replace("-", "/") ?: "永久"

                        findViewById<TextView>(R.id.customer_vip_info_tv_time).text = "$createDate-$expiryDate"
                    } catch (e: Exception) {
                        findViewById<TextView>(R.id.customer_vip_info_tv_time).text = ""
                    }

                    vipLevel = data.level

                    // Uses the vipTypeId just received from the server rather than the one from
                    // the intent.
                    requestForPlatformVipDetails(vipTypeId)

                    //获取定位权限
                    requestLocationPermissions()
                }


                override fun onStart() {

                }

                override fun onFinish() {


                }

                override fun onSuccess(response: Response<BaseResponse<CustomerVipInfoModel>>) {

                }

            })
    }


    /**
     * 校验定位权限
     */
    @SuppressLint("CheckResult")
    private fun requestLocationPermissions() {

        // The subscriber gets true only when both location permissions are granted. Refusal shows
        // the settings hint, and the shop request then keeps using the cached coordinates.
        RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe {

            if (it) {

                getLocation()
            } else {
                //弹出Dialog告诉用户需要定位权限
                CommUtil.showPermissionsTipsDialog(this, "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能")
            }
        }
    }



    /**
     * 申请请求读写权限
     */
    @SuppressLint("CheckResult")
    private fun requestPermissions() {

        // On grant, renders the current share layout through getBitmapForShare and saves it as
        // "share_code.jpg"; on refusal, shows the settings hint.
        RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {

            if (it) {

                ConvertUtil.saveMyBitmap(this, getBitmapForShare(), "share_code.jpg")
            } else {
                //弹出Dialog告诉用户需要读写存储卡权限
                CommUtil.showPermissionsTipsDialog(this, "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能")
            }
        }
    }


    /**
     * 申请分享二维码
     */
    private fun requestShareQrCode() {

        // Builds the JSON body for the share code from the fixed app id, page and env_version
        // values and a scene string. With phone "P" and vipTypeId 7, the scene is "P-7-WELFARE".
        // Because initView calls this, vipTypeId is still the intent value.
        val shareQrCodeVo = ShareQrCodeVo()

        shareQrCodeVo.appId = "YOUR_WECHAT_APP_ID"

        shareQrCodeVo.page = "pages/welfare/cardDetail"

        shareQrCodeVo.env_version = "release"

        shareQrCodeVo.scene = spUtils.getString("phone") + "-" + vipTypeId.toString() + "-" + "WELFARE"

        val json = Gson().toJson(shareQrCodeVo)

        OkGo.post<BaseResponse<String>>(FunctionApi.PlatformVip.share_qr_code).tag(this).upJson(json)

            .execute(object : JsonCallBack<BaseResponse<String>>() {

                override fun onResult(response: BaseResponse<String>) {

                    // A null payload leaves shareQrCode as it was.
                    if (response.data == null) {
                        return;
                    }

                    // Stored only; share dialogs opened before this point keep whatever image they
                    // built.
                    this@CustomerVipInfoActivity.shareQrCode = response.data!!

                }

                override fun onStart() {

                }

                override fun onFinish() {


                }

                override fun onSuccess(response: Response<BaseResponse<String>>) {

                }

            })
    }


    /**
     * 分享图片给微信好友
     */
    private fun shareImageForWechat() {

        //创建微信
        val platform = ShareSDK.getPlatform(Wechat.NAME)


        // Stops with a toast when the library returns no platform.
        if (platform == null) {
            showToast("获取平台信息失败")
            return
        }


        // The shared picture is the current share layout rendered as a bitmap and sent as image
        // data.
        val sp = Platform.ShareParams()

        //设置分享图片数据
        sp.imageData = getBitmapForShare()

        sp.shareType = Platform.SHARE_IMAGE

        //设置分享事件回调
        platform.platformActionListener = this

        //执行图片分享
        platform.share(sp)
    }


    /**
     * 分享图片到微信的朋友圈
     */
    private fun shareImageForWechatMoments() {

        //创建微信
        val platform = ShareSDK.getPlatform(WechatMoments.NAME)

        // Same image share as shareImageForWechat, sent to the moments platform.
        val sp = Platform.ShareParams()

        //设置分享图片数据
        sp.imageData = getBitmapForShare()

        sp.shareType = Platform.SHARE_IMAGE

        //设置分享事件回调
        platform.platformActionListener = this

        //执行图片分享
        platform.share(sp)
    }


    /**
     * Fills the shared dialog with the rule text and shows it from the bottom at full width. The
     * height is half the display height plus 100 px, so a 1920 px display gives 1060.
     */
    private fun showRuleDialog(content: String) {

        val height: Int = windowManager.defaultDisplay.height

        val myComment: View = LayoutInflater.from(this@CustomerVipInfoActivity).inflate(
            R.layout.dialog_rule_vip_card, null
        )

        val cancel = myComment.findViewById<ImageView>(R.id.iv_cancel)

        val tvContent = myComment.findViewById<TextView>(R.id.tv_content)


        cancel.setOnClickListener {

            dialog1.dismiss()
        }

        // The rule content is set as plain text, not parsed as HTML.
        tvContent.text = content

        tvContent.setTextColor(resources.getColor(R.color.text_gray_9))

        //将布局设置给Dialog
        dialog1.setContentView(myComment)

        //获取Dialog所在的窗体
        val dialogWindow = dialog1.window!!

        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM)

        //初始化窗口属性
        val lp = dialogWindow.attributes

        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT

        //设置窗口高度为屏幕高度的一半加100
        lp.height = height / 2 + 100

        //设置x坐标
        lp.x = 0

        //设置y坐标
        lp.y = 0

        //将属性设置给窗体
        dialogWindow.attributes = lp

        dialog1.show()//显示对话框

    }


    /**
     * 分享会员卡弹窗
     */
    private fun showShareCardDialog() {

        // The dialog is shown before its views are filled, which works because the views below are
        // already part of the inflated layout. The caller must ensure data is non-null.
        val myComment: View = LayoutInflater.from(this@CustomerVipInfoActivity).inflate(
            R.layout.dialog_vip_share, null
        )

        //将布局设置给Dialog
        dialog1.setContentView(myComment)

        //获取Dialog所在的窗体
        val dialogWindow = dialog1.window!!
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM)
        //初始化窗口属性
        val lp = dialogWindow.attributes
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置x坐标
        lp.x = 0
        //设置y坐标
        lp.y = 0
        //将属性设置给窗体
        dialogWindow.attributes = lp
        dialog1.show()//显示对话框

        val shareWechat = myComment.findViewById<TextView>(R.id.share_tv_wechat)

        val shareMoments = myComment.findViewById<TextView>(R.id.share_tv_moments)

        val shareSave = myComment.findViewById<TextView>(R.id.share_tv_save)

        val iv = myComment.findViewById<ImageView>(R.id.dialog_share_iv_pic)

        val textView_desc = myComment.findViewById<TextView>(R.id.textView_desc)

        val textView_discount = myComment.findViewById<TextView>(R.id.textView_discount)

        val textView_name = myComment.findViewById<TextView>(R.id.textView_name)

        val iv_code = myComment.findViewById<ImageView>(R.id.dialog_share_iv_code)

        val iv_cancel = myComment.findViewById<ImageView>(R.id.dialog_share_iv_cancel)

        // Later captures for sharing or saving now render this card layout.
        llPic = myComment.findViewById(R.id.dialog_share_layout)

        val dataCard = this@CustomerVipInfoActivity.data!!

        // Picks the description matching the card's kind; a kind outside the four VipKind names
        // shows empty text.
        val vip_content = when (dataCard.vipKind) {

            VipKind.MONTH.name -> {

                dataCard.monthContent
            }

            VipKind.QUARTER.name -> {

                dataCard.quarterContent
            }

            VipKind.YEAR.name -> {

                dataCard.yearContent
            }

            VipKind.PERM.name -> {

                dataCard.permContent
            }

            else -> {

                ""
            }
        }

        textView_desc.text = vip_content

        textView_name.text = dataCard.name

        // Formats amount's string form, such as "15.0", through CommUtil.getAmountHtml.
        textView_discount.text = CommUtil.getAmountHtml("$amount", 25)

        Glide.with(this@CustomerVipInfoActivity)

            .load(dataCard.poster)

            .into(iv)

        // Built from whatever shareQrCode holds when the dialog opens; the image does not update
        // if the code arrives later.
        iv_code.setImageBitmap(ConvertUtil.stringToBitmap(shareQrCode))


        //平台会员卡-列表事件监听弹窗关闭
        iv_cancel.setOnClickListener {

            dialog1.dismiss()
        }

        //分享到微信
        shareWechat.setOnClickListener {

            shareImageForWechat()
        }


        //分享到微信朋友圈
        shareMoments.setOnClickListener {

            shareImageForWechatMoments()
        }


        //保存图片
        shareSave.setOnClickListener {

            requestPermissions()
        }

    }


    /**
     * 分享商品
     */
    private fun showShareGoodsDialog(goodsDetail: GoodsOfVipCardModel) {

        // Same bottom-sheet setup as the card share. The content comes from one goods row instead,
        // and the limit line comes from the coupon matching it.
        val myComment: View = LayoutInflater.from(this@CustomerVipInfoActivity).inflate(
            R.layout.dialog_vip_goods_share, null
        )

        //将布局设置给Dialog
        dialog1.setContentView(myComment)
        //获取Dialog所在的窗体
        val dialogWindow = dialog1.window!!
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM)
        //初始化窗口属性
        val lp = dialogWindow.attributes
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置x坐标
        lp.x = 0
        //设置y坐标
        lp.y = 0
        //将属性设置给窗体
        dialogWindow.attributes = lp
        dialog1.show()//显示对话框

        val shareWechat = myComment.findViewById<TextView>(R.id.share_tv_wechat)

        val shareMoments = myComment.findViewById<TextView>(R.id.share_tv_moments)

        val shareSave = myComment.findViewById<TextView>(R.id.share_tv_save)

        val iv = myComment.findViewById<ImageView>(R.id.dialog_share_iv_pic)

        val textView_limit = myComment.findViewById<TextView>(R.id.textView_limit)

        val textView_discount = myComment.findViewById<TextView>(R.id.textView_discount)

        val textView_amount = myComment.findViewById<TextView>(R.id.textView_amount)

        val textView_goods_name = myComment.findViewById<TextView>(R.id.textView_name)

        val iv_code = myComment.findViewById<ImageView>(R.id.dialog_share_iv_code)

        val iv_cancel = myComment.findViewById<ImageView>(R.id.dialog_share_iv_cancel)

        // Later captures for sharing or saving now render this goods layout.
        llPic = myComment.findViewById(R.id.dialog_share_layout)


        textView_goods_name.text = goodsDetail.goodsName

        textView_discount.text = CommUtil.getAmountHtml("${goodsDetail.goodsDiscount}", 25)

        // The original price gets a currency sign and a strike-through line, set by adding the
        // flag to the existing paint flags.
        textView_amount.text = "￥" + CommUtil.getCurrencyFormt("${goodsDetail.goodsAmount}")


        //中间的画线的代码

        textView_amount.paint.flags = textView_amount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中间画线

        Glide.with(this).load(goodsDetail.goodsImg).into(iv)

        //满减优惠券
        if (!couponList.isNullOrEmpty()) {

            // Matches goods.fullReduceId against couponTypeId and does not stop at the first
            // match, so the last matching coupon sets the text. With no match, textView_limit
            // keeps its layout text.
            for (it in couponList) {

                if (goodsDetail.fullReduceId == it.couponTypeId) {

                    //0每人，1每天，2每月
                    val numberType = when (it.getNumberType) {

                        "0" -> {

                            "每人"
                        }

                        "1" -> {

                            "每日"
                        }

                        "2" -> {

                            "每月"
                        }

                        else -> {

                            ""
                        }
                    }

                    // Only the per-month type adds the shared-months suffix built from stageNum.
                    val sharedMonthsSuffix =

                        if (it.getNumberType == "2") {

                            "，共享" + "${it.stageNum}" + "个月"
                        } else {
                            ""
                        }

                    // For getNumberType "1" and limitNumber 3, the result reads "每日限3次优惠", with
                    // the 3 in red.
                    textView_limit.text = Html.fromHtml(

                        "${numberType}限<font color='#CC0000' >${it.limitNumber}</font>次优惠$sharedMonthsSuffix"
                    )
                }
            }
        }


        // Uses the same code image as the card share, whatever shareQrCode holds at this moment.
        iv_code.setImageBitmap(ConvertUtil.stringToBitmap(shareQrCode))


        //平台会员卡-列表事件监听弹窗关闭
        iv_cancel.setOnClickListener {

            dialog1.dismiss()
        }

        //分享到微信
        shareWechat.setOnClickListener {

            shareImageForWechat()
        }


        //分享到微信朋友圈
        shareMoments.setOnClickListener {

            shareImageForWechatMoments()
        }


        //保存图片
        shareSave.setOnClickListener {

            requestPermissions()
        }
    }


    /**
     * 更新会员卡
     */
    private fun update() {

        // Opens the card purchase screen in RENEWAL mode with the card details and the price and
        // labels derived from them.
        val intent = Intent(this, PlatformVipCardOpenNewActivity::class.java)

        intent.putExtra("data", data)

        intent.putExtra("name", name)

        intent.putExtra("content", content)

        intent.putExtra("amount", amount)

        intent.putExtra("vipKind", vipKind)

        intent.putExtra("orderType", "RENEWAL")

        intent.putExtra("vipTypeId", vipTypeId)

        startActivity(intent)
    }

}
