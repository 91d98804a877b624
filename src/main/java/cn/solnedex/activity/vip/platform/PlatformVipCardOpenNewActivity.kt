/*
 * Shows one platform membership card, chosen by the vipTypeId extra, and lets the user buy or
 * renew it. initView wires the views and starts several requests: a sold-out check that chains
 * into the card details, which then set the pay button through initCardState; the goods or shop
 * list for the current tab; the coupon list; and the share QR code. A location fix can later
 * reload the shops. Tapping pay runs an availability check and then a customer check, and
 * requestCreateOrder and requestWaitPayOrder both lead to VipPaymentCenterActivity. One shared
 * Dialog, dialog1, hosts the share, goods and rule sheets, and llPic, set by the share sheets, is
 * the view rendered for WeChat sharing or saving.
 */
package cn.solnedex.activity.vip.platform

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import cn.solnedex.R
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.activity.coupon.CouponDetailsActivity
import cn.solnedex.activity.coupon.MyCouponActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponListByVip2Adapter
import cn.solnedex.adapter.goods.GoodsBannerAdapter
import cn.solnedex.adapter.goods.GoodsListVipAdapter
import cn.solnedex.adapter.vip.ShopListByVipAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog2
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageVo
import cn.solnedex.entity.platformvip.ShareQrCodeVo
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.CouponListByVipModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.VipKind
import cn.solnedex.model.platformVip.GoodsOfVipCardModel
import cn.solnedex.model.platformVip.PlatformVipDetailsModel
import cn.solnedex.model.platformVip.VipCardCreateOrderModel
import cn.solnedex.model.platformVip.VipCardCreateOrderVo
import cn.solnedex.model.stock.StockShopOfVipModel
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.util.StringUtil
import cn.solnedex.util.ToastUtils
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor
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
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_platform_vip_card_open_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements PlatformActionListener so the activity can be the callback for both WeChat shares.
 * onComplete does nothing, while onError and onCancel show toasts; an EventBus event closes the
 * screen once a payment order succeeds.
 */
class PlatformVipCardOpenNewActivity : BaseActivity(), PlatformActionListener {

    /**
     * Active tab: false for goods, true for shops. refreshData, load-more and the location
     * listener branch on it, and only initListView changes it.
     */
    private var showShop: Boolean = false
    private lateinit var shopListByVipAdapter: ShopListByVipAdapter
    /**
     * Shared by reference with ShopListByVipAdapter, so it is cleared and appended in place and
     * then notified, never replaced.
     */
    private var itemList: MutableList<StockShopOfVipModel> = ArrayList()
    private var customerId: String? = null

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun getResourceId(): Int {
        return R.layout.activity_platform_vip_card_open_new
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        customerId = spUtils.getString("customerId")

        // When the extra is missing, vipTypeId stays -1 and that -1 is sent to every request
        // below.
        vipTypeId = intent.getIntExtra("vipTypeId", -1)
        orderType = intent.getStringExtra("orderType") ?: BUY
        // The title is provisional: the details response replaces it with the card name.
        title_top_tv_name.text = if (orderType == RENEWAL) "续费" else "平台会员卡"

        mHandler = Handler(Looper.getMainLooper())
        title_top_iv_back.setOnClickListener {
            finish()
        }

        tv1.setOnClickListener {
            initListView(0)
        }

        tv2.setOnClickListener {
            initListView(1)
        }

        platform_vip_card_open_tv_rule.setOnClickListener {
            // data is filled in by the details request; before it arrives there is no rule to
            // show.
            showRuleDialog(data?.content)
        }

        platform_vip_card_open_tv_share.setOnClickListener {
            if (data != null) {
                showShareCardDialog()
            }
        }

        platform_vip_card_open_tv_my_coupon.setOnClickListener {
            myCoupon()
        }

        platform_vip_card_open_tv_coupon_more.setOnClickListener {
            couponCenter()
        }

        platform_vip_card_open_tv_agreement.setOnClickListener {
            agreement()
        }

        platform_vip_card_open_tv_pay.setOnClickListener {
            requestForIsAble()
        }

        // One Dialog serves the share, goods and rule sheets. Each one swaps the content view, so
        // only one sheet shows at a time. It is created here, before any click can open a sheet.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        shopListByVipAdapter = ShopListByVipAdapter(this, itemList)
        val params = HashMap<String, Int>()
        params["bottom_decoration"] = 10
        platform_vip_card_open_rv_shop.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
        platform_vip_card_open_rv_shop.layoutManager = LinearLayoutManager(this)
        platform_vip_card_open_rv_shop.adapter = shopListByVipAdapter

        goodsListVipAdapter = GoodsListVipAdapter(this, goodsList)
        val params2 = HashMap<String, Int>()
        params2["bottom_decoration"] = 10
        platform_vip_card_open_rv_goods.addItemDecoration(RecyclerViewSpacesItemDecoration(params2))
        platform_vip_card_open_rv_goods.layoutManager = LinearLayoutManager(this)
        platform_vip_card_open_rv_goods.adapter = goodsListVipAdapter

        couponListByVip2Adapter = CouponListByVip2Adapter(this, couponList)
        platform_vip_card_open_rv_coupon.layoutManager = LinearLayoutManager(this)
        platform_vip_card_open_rv_coupon.adapter = couponListByVip2Adapter

        // addListener dereferences the goods and coupon adapters with !!, so it has to come after
        // they are created above.
        addListener()
        initRefresh()
        requestLocationPermissions()

        // These are coordinates stored from an earlier fix. The permission request above returns
        // asynchronously, so any shop request made before a new fix uses these values.
        lon = spUtils.getFloat("lon").toDouble()
        lat = spUtils.getFloat("lat").toDouble()

        // showShop is still false at this point, so this loads page 1 of the goods list.
        refreshData()
        // The details request is made only from the sold-out success handler, so the card details
        // and the pay button state wait for this response.
        requestForIsSoldOut(vipTypeId)

        requestShareQrCode()

        requestForCouponList(vipTypeId)
    }

    private fun addListener() {
        // A tap fetches the full goods info by goodsNo; showGoodsDialog then opens it in dialog1.
        goodsListVipAdapter!!.setOnItemClickListener(object : GoodsListVipAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val goodsNo = goodsList[position].goodsNo
                requestGoodsInfo(goodsNo)
            }
        })

        goodsListVipAdapter!!.setOnShareClickListener(object : GoodsListVipAdapter.OnShareClickListener {
            override fun onShareClick(view: View, position: Int) {
                showShareGoodsDialog(goodsList[position])
            }
        })

        // When the coupon adapter asks for a reload, the list is emptied first because
        // requestForCouponList only appends.
        couponListByVip2Adapter!!.setOnRefreshDataListener(object : CouponListByVip2Adapter.OnRefreshDataListener {
            override fun onRefreshData() {
                couponList.clear()
                requestForCouponList(vipTypeId)
            }
        })
    }

    private fun myCoupon() {
        // Both coupon screens open only after at least one coupon has arrived; with an empty list
        // the tap does nothing. Each screen receives vipTypeId, isCheckPhoto and isReal.
        if (couponList.isEmpty()) {
            return
        }

        val intent = Intent(this, MyCouponActivity::class.java)
        intent.putExtra("vipTypeId", vipTypeId)
        intent.putExtra("isCheckPhoto", isCheckPhoto)
        intent.putExtra("isReal", isReal)
        startActivity(intent)
    }

    private fun couponCenter() {
        if (couponList.isEmpty()) {
            return
        }

        val intent = Intent(this, CouponDetailsActivity::class.java)
        intent.putExtra("vipTypeId", vipTypeId)
        intent.putExtra("isCheckPhoto", isCheckPhoto)
        intent.putExtra("isReal", isReal)
        startActivity(intent)
    }

    private fun agreement() {
        // The title and URL are read from prefs under these keys, and the web page opens only when
        // the URL is non-empty.
        val title = spUtils.getString("MEBERSHIP_CARD")
        val url = spUtils.getString("MEBERSHIP_CARD_URL")
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    /**
     * Item 0 selects goods and 1 selects shops. Any other value leaves both lists hidden and
     * showShop unchanged, though the data still reloads.
     */
    private fun initListView(item: Int) {
        clearState()
        when (item) {
            0 -> {
                showShop = false
                tv1.setTextColor(resources.getColor(R.color.colorPrimary))
                line1.visibility = View.VISIBLE
                platform_vip_card_open_rv_goods.visibility = View.VISIBLE
            }

            1 -> {
                showShop = true
                tv2.setTextColor(resources.getColor(R.color.colorPrimary))
                line2.visibility = View.VISIBLE
                platform_vip_card_open_rv_shop.visibility = View.VISIBLE
            }
        }

        refreshData()
    }

    /**
     * 清除tab选中状态
     */
    private fun clearState() {
        tv1.setTextColor(resources.getColor(R.color.text_gray_9))
        line1.visibility = View.GONE
        platform_vip_card_open_rv_goods.visibility = View.GONE

        tv2.setTextColor(resources.getColor(R.color.text_gray_9))
        line2.visibility = View.GONE
        platform_vip_card_open_rv_shop.visibility = View.GONE
    }

    private fun initRefresh() {
        // finishRefresh runs right after the requests are sent, so the spinner stops before the
        // data returns.
        platform_vip_card_open_refresh_goods.setOnRefreshListener {
            refreshData()
            platform_vip_card_open_refresh_goods.finishRefresh()
        }

        platform_vip_card_open_refresh_goods.setOnLoadMoreListener {
            // Paging applies to goods only; in the shop tab, load-more just closes the footer.
            // pageNo is raised before the request, and requestForGoods lowers it again on error.
            if (!showShop) {
                pageNo += 1
                requestForGoods()
            }
            platform_vip_card_open_refresh_goods.finishLoadMore()
        }
    }

    /**
     * Clears the active list and notifies its adapter before requesting, so old rows vanish at
     * once. Goods restart at page 1, while shops come in one unpaged request.
     */
    private fun refreshData() {
        if (showShop) {
            itemList.clear()
            shopListByVipAdapter.notifyDataSetChanged()
            requestForStockShopOfVip(vipTypeId)
        } else {
            pageNo = 1
            goodsList.clear()
            goodsListVipAdapter!!.notifyDataSetChanged()
            requestForGoods()
        }
    }

    /**
     * 查询门店列表
     */
    private fun requestForStockShopOfVip(vipTypeId: Int) {
        // lon is sent as longitudeX and lat as dimensionY. A null or empty result leaves the list
        // as it is. Rows are appended, so callers clear itemList first.
        OkGo.get<BaseResponse<List<StockShopOfVipModel>>>(FunctionApi.PlatformVip.shop_list_by_vip)
            .tag(this)
            .params("vipTypeId", vipTypeId)
            .params("longitudeX", lon)
            .params("dimensionY", lat)
            .execute(object : JsonCallBack<BaseResponse<List<StockShopOfVipModel>>>() {
                override fun onStart() {}
                override fun onFinish() {}
                override fun onSuccess(response: Response<BaseResponse<List<StockShopOfVipModel>>>) {}

                override fun onResult(response: BaseResponse<List<StockShopOfVipModel>>) {
                    val list = response.data
                    if (list == null || list.isEmpty()) {
                        return
                    }
                    itemList.addAll(list)
                    shopListByVipAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * 查询优惠券列表
     */
    private fun requestForCouponList(vipTypeId: Int) {
        // Appends results to couponList. The adapter's reload listener clears the list before
        // calling, and initView calls this once on the empty list.
        OkGo.get<BaseResponse<List<CouponListByVipModel>>>(FunctionApi.PlatformVip.coupon_list_by_vip)
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .params("vipTypeId", vipTypeId)
            .params("customerId", customerId)
            .execute(object : JsonCallBack<BaseResponse<List<CouponListByVipModel>>>() {
                override fun onStart() {}
                override fun onFinish() {}
                override fun onSuccess(response: Response<BaseResponse<List<CouponListByVipModel>>>) {}

                override fun onResult(response: BaseResponse<List<CouponListByVipModel>>) {
                    val list = response.data
                    if (list == null || list.isEmpty()) {
                        return
                    }
                    couponList.addAll(list)
                    couponListByVip2Adapter!!.notifyDataSetChanged()
                }
            })
    }


    /**
     * 查询优惠商品列表
     */
    private fun requestForGoods() {
        // Requests the page in pageNo at 20 rows a page and appends it. Page 1 after a refresh
        // starts on an emptied list, and each later page extends it.
        OkGo.get<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>(FunctionApi.PlatformVip.goods_list_by_vip)
            .tag(this)
            .params("vipTypeId", vipTypeId)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>() {
                override fun onStart() {}
                override fun onFinish() {}
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>) {}

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsOfVipCardModel>>) {
                    val page = response.data
                    // If the total is 0, or the reported current page is past totalPage, nothing
                    // is added. For example, with totalPage 2, a response for page 3 returns here
                    // and the list keeps its 40 rows.
                    if (page.total == 0 || page.currPage > page.totalPage) {
                        return
                    }

                    goodsList.addAll(page.list)
                    goodsListVipAdapter!!.notifyDataSetChanged()
                }

                override fun onError(response: Response<BaseResponse<BasePageResponse<GoodsOfVipCardModel>>>) {
                    super.onError(response)
                    // Undoes the load-more increment so the same page is asked for next time;
                    // pageNo never drops below 1.
                    if (pageNo > 1) pageNo -= 1
                }
            })
    }

    /**
     * Chooses the pay button state from the card details, checking in order: the no-repeat lock,
     * the stock lock, then the cycle limit. Only when all three pass is the button enabled with
     * the price.
     */
    private fun initCardState(data: PlatformVipDetailsModel) {
        val isGet = intent.getStringExtra("isGet")
        // The isGet extra '2' together with isRenewal '0' locks the button with a no-repeat
        // message before the stock check runs.
        if (!TextUtils.isEmpty(isGet) && isGet == "2" && data.isRenewal == "0") {
            platform_vip_card_open_tv_pay.isEnabled = false
            platform_vip_card_open_tv_pay.setBackgroundResource(R.color.text_gray_d)
            platform_vip_card_open_tv_pay.text = "很抱歉，该福利不能重复享受"
            return
        }

        // haveNum defaults to 0 when missing. getNum 100 with haveNum 100 locks the card as ended,
        // while haveNum 99 lets it pass. A null getNum skips this check.
        var haveNum: Int = data.haveNum ?: 0
        var getNum: Int? = data.getNum

        if (getNum != null && (getNum <= haveNum)) {
            platform_vip_card_open_tv_pay.isEnabled = false
            platform_vip_card_open_tv_pay.setBackgroundColor(Color.parseColor("#999999"))
            platform_vip_card_open_tv_pay.text = "活动已结束，请关注其他活动"
            return
        }

        if (StringUtil.isValid(data.cycleLimit)) {
            try {
                // When a cycle limit exists, the button is not set here; InitCardStateRunnable gets
                // this activity and the details on a new thread, and this method returns without
                // enabling anything.
                Thread(InitCardStateRunnable(this, data)).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }

        // Reached only when no lock applies and there is no cycle limit. amount is already the
        // scaled price, so a raw 1990 shows as the formatted 19.9.
        platform_vip_card_open_tv_pay.isEnabled = true
        platform_vip_card_open_tv_pay.setBackgroundResource(R.color.colorPrimary)
        platform_vip_card_open_tv_pay.text = "立即支付¥${CommUtil.getCurrencyFormt(amount.toString())}"
    }

    /**
     * 判断是否可购买
     */
    private fun requestForIsAble() {
        // The analytics event is counted on every tap, before the availability answer arrives. A
        // false result shows a toast and stops; a true result moves on to requestCustomerCheck.
        JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.VIP_ORDER_CREATE)
        OkGo.get<BaseResponse<Boolean>>(FunctionApi.PlatformVip.platform_vip_able + "/${vipTypeId}")
            .tag(this)
            .params("customerId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}

                override fun onResult(response: BaseResponse<Boolean>) {
                    if (!response.data) {
                        showToast("已购买同类型卡")
                        return
                    }

                    requestCustomerCheck()
                }
            })
    }

    /**
     * 校验当前用户
     */
    private fun requestCustomerCheck() {
        // Calls the check endpoint with '/' and vipTypeId appended and the stored createDate as a
        // parameter. The response is handled by CustomerCheckCallback, which receives this
        // activity.
        OkGo.get<Any>(FunctionApi.PlatformVip.platform_vip_check + "/" + vipTypeId)
            .tag(this)
            .params("createDate", spUtils.getString("createDate"))
            .execute(CustomerCheckCallback(this))
    }

    /**
     * 判断当前的会员卡是否售罄
     */
    private fun requestForIsSoldOut(vipTypeId: Int) {
        // The vipTypeId is placed in the query string of this POST, not in the body.
        OkGo.post<BaseResponse<String>>(FunctionApi.PlatformVip.platform_vip_sold_out + "?vipTypeId=${vipTypeId}")
            .tag(this)
            .execute(object : ApiJsonCallBack<BaseResponse<String>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<String>>) {
                    // isSoldOut is true whenever the body is not ok. The details request follows
                    // either way, but only from this success path.
                    isSoldOut = !response.body().isOk
                    requestForPlatformVipDetails(vipTypeId)
                }
            })
    }

    /**
     * 查询会员卡详情
     */
    private fun requestForPlatformVipDetails(vipTypeId: Int) {
        OkGo.get<BaseResponse<PlatformVipDetailsModel>>(FunctionApi.PlatformVip.vip_info + "/$vipTypeId")
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .execute(object : JsonCallBack<BaseResponse<PlatformVipDetailsModel>>() {
                override fun onStart() {}
                override fun onFinish() {}
                override fun onSuccess(response: Response<BaseResponse<PlatformVipDetailsModel>>) {}

                override fun onResult(response: BaseResponse<PlatformVipDetailsModel>) {
                    data = response.data

                    if (data == null) {
                        return
                    }

                    // The card's amount must be present. It is scaled by 0.01, so 1990 becomes
                    // 19.9, and this value is what the pay button, the card share sheet and new
                    // orders use.
                    amount = data!!.amount!!.times(0.01)

                    //vip卡封面
                    Glide.with(this@PlatformVipCardOpenNewActivity)
                        .load(data!!.cardImg)
                        .placeholder(R.drawable.platform_vip_info_bg)
                        .into(platform_vip_card_open_iv_banner)

                    // A missing name becomes an empty string, which fills the title and both card
                    // labels below.
                    val name = data!!.name ?: ""

                    // 是否实名认证
                    isReal = data!!.isReal
                    // 是否上传手机号验证
                    isPhoneReal = data!!.isPhoneReal
                    // 是否上传头像审核
                    isCheckPhoto = data!!.isCheckPhoto

                    //卡名称
                    title_top_tv_name.text = name
                    //卡上的名字
                    platform_vip_card_open_tv_card_name2.text = "${name}优惠好券"
                    platform_vip_card_open_tv_card_no.text = name
                    //卡说明
                    platform_vip_card_open_tv_content.text = data!!.content ?: ""

                    // The limit, time and rule views appear only for cards with a cycle limit, the
                    // same condition that makes initCardState hand off to InitCardStateRunnable.
                    // The time line lists the cycle days from CommUtil.getWeeks joined by '、',
                    // then the start and end in brackets.
                    if (StringUtil.isValid(data!!.cycleLimit)) {
                        platform_vip_card_open_tv_limit.visibility = View.VISIBLE
                        platform_vip_card_open_tv_time.visibility = View.VISIBLE
                        platform_vip_card_open_tv_rule.visibility = View.VISIBLE

                        platform_vip_card_open_tv_limit.text = "${data!!.dayLimitNum}份"
                        platform_vip_card_open_tv_time.text = "每" + CommUtil.getWeeks(data!!.cycleDate, "、") +
                                " （${data!!.cycleStartDate}-${data!!.cycleEndDate}）"
                    }

                    // Runs after amount and the labels are set, because the enabled button text
                    // shows amount.
                    initCardState(data!!)
                }
            })
    }

    /**
     * 查询商品详情
     */
    private fun requestGoodsInfo(goodsNo: String?) {
        // The loading view covers the request. A null entity opens no dialog.
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {}

                override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                    val entity = response.data

                    if (entity == null) {
                        return
                    }

                    showGoodsDialog(entity)
                }
            })
    }


    /**
     * 查询商品评价条数
     */
    private fun requestEvaluatePage(goodsNo: String?, tvCount: TextView) {
        // Asks for page 1 with a page size of 1. The count TextView is handed to
        // EvaluatePageCallback, which fills it from the response.
        val vo = EvaluatePageVo()
        vo.goodsNo = goodsNo
        vo.pageNo = 1
        vo.pageSize = 1
        OkGo.get<Any>(MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(vo)).tag(this)
            .execute(EvaluatePageCallback(tvCount))
    }

    /**
     * 需求平台会员卡对应的分享二维码
     */
    private fun requestShareQrCode() {
        // The scene joins the stored phone, the card id and the WELFARE suffix with dashes; for
        // card 7 it ends in '-7-WELFARE'. page and env_version name the target page and build.
        val vo = ShareQrCodeVo()
        vo.appId = "YOUR_WECHAT_MINI_PROGRAM_APP_ID"
        vo.page = "pages/welfare/cardDetail"
        vo.env_version = "release"
        vo.scene =
            spUtils.getString("phone") + "-" + vipTypeId + "-WELFARE"

        val json = Gson().toJson(vo)

        OkGo.post<BaseResponse<String>>(FunctionApi.PlatformVip.share_qr_code).tag(this).upJson(json)
            .execute(object : JsonCallBack<BaseResponse<String>>() {
                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<String>>) {}

                override fun onResult(response: BaseResponse<String>) {
                    // A null result keeps the previous shareQrCode, which both share sheets draw
                    // from.
                    val shareCode = response.data ?: return
                    shareQrCode = shareCode
                }

                override fun onFinish() {}
            })
    }

    /**
     * 查询当前待支付订单
     */
    private fun requestWaitPayOrder() {
        // Used after create-order reports an existing unpaid order. The amount comes from the
        // pending order, scaled by 0.01 like the card amount, not from the card details.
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

                override fun onSuccess(response: Response<BaseResponse<VipCardCreateOrderModel>>) {}

                override fun onResult(response: BaseResponse<VipCardCreateOrderModel>) {
                    val intent = Intent(this@PlatformVipCardOpenNewActivity, VipPaymentCenterActivity::class.java)
                    intent.putExtra("amount", response.data.amount * 0.01)
                    intent.putExtra("orderNo", response.data.vipOrderNo)
                    intent.putExtra("vipTypeId", vipTypeId)
                    startActivity(intent)
                }
            })
    }

    private var dialog1: Dialog? = null

    private fun showExistDialog(message: String) {
        // The positive button dismisses the dialog and fetches the pending order to pay it; the
        // negative button only dismisses.
        val builder: CustomDialog2.Builder = CustomDialog2.Builder(this).setTitle("温馨提示").setMessage(message)
            .setPositiveButton("去支付",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                        requestWaitPayOrder()
                    }
                }).setNegativeButton("取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        dialogInterface.dismiss()
                    }
                })

        builder.create().show()
    }

    /**
     * Not called within this class. It needs data already loaded, and it hands this activity plus
     * the card's start and end dates to PayRunnable on a new thread.
     */
    fun pay() {
        val startDate = data!!.startDate
        val endDate = data!!.endDate
        Thread(PayRunnable(this, startDate, endDate)).start()
    }

    /**
     * 创建会员卡订单
     */
    fun requestCreateOrder() {
        // Not called within this class. orderType carries BUY or RENEWAL from the intent and
        // relateId the provider id, while deviceType and orderSource are fixed at '1'.
        val vo = VipCardCreateOrderVo()
        vo.customerId = customerId
        vo.deviceType = "1"
        vo.deviceCode = CommUtil.getDeviceId()
        vo.identityEnum = "PROVIDER"
        vo.orderSource = "1"
        vo.orderType = orderType
        vo.relateId = Constants.PROVIDER_ID
        vo.vipTypeId = vipTypeId

        val json = Gson().toJson(vo)

        OkGo.post<BaseResponse<VipCardCreateOrderModel>>(MainApi.Other.vip_create_order).tag(this).upJson(json)
            .execute(object : ApiJsonCallBack<BaseResponse<VipCardCreateOrderModel>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<VipCardCreateOrderModel>>) {
                    // Business codes are checked in order. VIP-ORDER-HAS-EXIST opens the
                    // unpaid-order reminder, any code other than '0' shows its message, and only
                    // '0' opens the payment center with the card amount and the new order number.
                    if (response.body().code == "VIP-ORDER-HAS-EXIST") {
                        // 提示有未支付的订单
                        showExistDialog(response.body().msg)
                        return
                    }

                    if (response.body().code != "0") {
                        ToastUtils.showShort(response.body().msg)
                        return
                    }
                    val intent = Intent(this@PlatformVipCardOpenNewActivity, VipPaymentCenterActivity::class.java)
                    intent.putExtra("amount", amount)
                    intent.putExtra("orderNo", response.body().data.vipOrderNo)
                    intent.putExtra("vipTypeId", vipTypeId)
                    startActivity(intent)
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })

    }

    /**
     * Set by requestShareQrCode and turned into the QR image in both share sheets.
     */
    private var shareQrCode: String = ""

    /**
     * Holds the current goods image URLs. addBanner turns each one into a map with type '1' and
     * the URL under mUrl and appends it to bannerData, the list GoodsBannerAdapter is built on.
     */
    private var mImageUrl = ArrayList<String>()
    private val bannerData: ArrayList<Map<String, Any>> = ArrayList()
    private var vpAdapter: GoodsBannerAdapter? = null

    /**
     * Returns early when there are no images, so setBanner always sees a non-empty bannerData and
     * its modulo never divides by zero.
     */
    private fun addBanner(view: View) {
        if (mImageUrl.isEmpty()) {
            return
        }
        for (i in mImageUrl.indices) {
            val map = HashMap<String, Any>()
            map["type"] = "1"
            map["mUrl"] = mImageUrl[i]
            bannerData.add(map)
        }
        setBanner(view)
    }

    @SuppressLint("ResourceType")
    private fun setBanner(view: View) {
        //初始化banner总页数
        view.findViewById<TextView>(R.id.goods_details_tv_page).text = "1/${bannerData.size}"
        // The adapter is attached and notified after bannerData is filled, so it reads the full
        // list.
        view.findViewById<ViewPager2>(R.id.goods_details_vp).apply {
            adapter = vpAdapter
            currentItem = 0
            vpAdapter!!.notifyDataSetChanged()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // With 3 images, position 4 gives 4 % 3 = 1 and the label '2/3'.
                    val newPosition = position % bannerData.size
                    view.findViewById<TextView>(R.id.goods_details_tv_page).text =
                        "${newPosition + 1}/${bannerData.size}"
                    // Page 0 calls the adapter's resumeVideo; every other page calls pauseVideo.
                    if (newPosition == 0) {
                        //显示首页的时候,播放视频
                        vpAdapter!!.resumeVideo()
                    } else {
                        //离开首页的时候,停止播放视频
                        vpAdapter!!.pauseVideo()
                    }
                }
            })
        }
    }

    /**
     * 分享会员卡弹窗
     */
    private fun showShareCardDialog() {
        // Builds the card share sheet in dialog1, docked at the bottom at full width. It is opened
        // only when data is loaded.
        val shareView: View = LayoutInflater.from(this).inflate(R.layout.dialog_vip_share, null)
        var tvWechat = shareView.findViewById<TextView>(R.id.share_tv_wechat)
        var tvMoments = shareView.findViewById<TextView>(R.id.share_tv_moments)
        var tvSave = shareView.findViewById<TextView>(R.id.share_tv_save)

        dialog1!!.setContentView(shareView)
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()

        var ivPic: ImageView = shareView.findViewById<ImageView>(R.id.dialog_share_iv_pic)
        var tvDesc: TextView = shareView.findViewById<TextView>(R.id.textView_desc)
        var tvDiscount: TextView = shareView.findViewById<TextView>(R.id.textView_discount)
        var tvName: TextView = shareView.findViewById<TextView>(R.id.textView_name)
        var ivCode: ImageView = shareView.findViewById<ImageView>(R.id.dialog_share_iv_code)
        var ivCancel: ImageView = shareView.findViewById<ImageView>(R.id.dialog_share_iv_cancel)
        // llPic now points at this sheet's layout, which getBitmapForShare renders for WeChat and
        // for saving.
        llPic = shareView.findViewById<ConstraintLayout>(R.id.dialog_share_layout)

        data!!.apply {
            // vipKind picks the matching text: MONTH, QUARTER, YEAR or PERM each map to their own
            // content field, and any other value shows an empty description.
            val content = when (vipKind) {
                VipKind.MONTH.name -> data!!.monthContent
                VipKind.QUARTER.name -> data!!.quarterContent
                VipKind.YEAR.name -> data!!.yearContent
                VipKind.PERM.name -> data!!.permContent
                else -> ""
            }

            tvDesc.text = content
            tvName.text = data!!.name
            // The qualifier matters here: inside data!!.apply, a bare amount would name the
            // model's own unscaled amount, while this uses the activity's scaled value.
            tvDiscount.text = CommUtil.getAmountHtml(this@PlatformVipCardOpenNewActivity.amount.toString(), 25)

            Glide.with(this@PlatformVipCardOpenNewActivity)
                .load(data!!.poster)
                .into(ivPic)
        }

        // The QR image is built from shareQrCode with ConvertUtil.stringToBitmap at the moment the
        // sheet opens.
        ivCode.setImageBitmap(ConvertUtil.stringToBitmap(shareQrCode))

        ivCancel.setOnClickListener {
            dialog1!!.dismiss()
        }

        tvWechat.setOnClickListener {
            shareImageForWechat()
        }

        tvMoments.setOnClickListener {
            shareImageForWechatMoments()
        }

        tvSave.setOnClickListener {
            requestPermissions()
        }
    }

    /**
     * 分享商品优惠弹窗
     */
    private fun showShareGoodsDialog(goods: GoodsOfVipCardModel) {
        // Builds the goods share sheet in the same dialog1 with the same bottom layout as the card
        // sheet.
        val shareView: View = LayoutInflater.from(this).inflate(R.layout.dialog_vip_goods_share, null)
        var tvWechat = shareView.findViewById<TextView>(R.id.share_tv_wechat)
        var tvMoments = shareView.findViewById<TextView>(R.id.share_tv_moments)
        var tvSave = shareView.findViewById<TextView>(R.id.share_tv_save)

        dialog1!!.setContentView(shareView)
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()

        var ivPic: ImageView = shareView.findViewById<ImageView>(R.id.dialog_share_iv_pic)
        var tvLimit: TextView = shareView.findViewById<TextView>(R.id.textView_limit)
        var tvDiscount: TextView = shareView.findViewById<TextView>(R.id.textView_discount)
        var tvAmount: TextView = shareView.findViewById<TextView>(R.id.textView_amount)
        var tvName: TextView = shareView.findViewById<TextView>(R.id.textView_name)
        var ivCode: ImageView = shareView.findViewById<ImageView>(R.id.dialog_share_iv_code)
        var ivCancel: ImageView = shareView.findViewById<ImageView>(R.id.dialog_share_iv_cancel)
        llPic = shareView.findViewById<ConstraintLayout>(R.id.dialog_share_layout)


        goods.apply {
            tvName.text = goodsName
            tvDiscount.text = CommUtil.getAmountHtml(goodsDiscount.toString(), 25)
            tvAmount.text = "￥" + CommUtil.getCurrencyFormt(goodsAmount.toString())
            // Strike-through is added to the paint's other flags.
            tvAmount.paint.flags = tvAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            Glide.with(this@PlatformVipCardOpenNewActivity)
                .load(goodsImg)
                .into(ivPic)

            // Every coupon whose couponTypeId equals the goods' fullReduceId writes tvLimit, so
            // with several matches the last one wins. With no match, the layout's own text stays.
            if (couponList.isNotEmpty()) {
                for (ticket in couponList) {
                    if (fullReduceId == ticket.couponTypeId) {
                        // Example: getNumberType '2' with limitNumber 1 and stageNum 3 gives
                        // 每月限1次优惠，共享3个月 with the 1 in red. '1' gives 每日 with no month part, and
                        // unknown types give no prefix.
                        val numType = when (ticket.getNumberType) {
                            "0" -> "每人"
                            "1" -> "每日"
                            "2" -> "每月"
                            else -> ""
                        }

                        val month = if (ticket.getNumberType == "2") "，共享${ticket.stageNum}个月" else ""
                        tvLimit.text =
                            Html.fromHtml("${numType}限<font color='#CC0000' >${ticket.limitNumber}</font>次优惠$month")
                    }
                }
            }

            ivCode.setImageBitmap(ConvertUtil.stringToBitmap(shareQrCode))

            ivCancel.setOnClickListener {
                dialog1!!.dismiss()
            }

            tvWechat.setOnClickListener {
                shareImageForWechat()
            }

            tvMoments.setOnClickListener {
                shareImageForWechatMoments()
            }

            tvSave.setOnClickListener {
                requestPermissions()
            }

        }
    }

    /**
     * 商品详情弹窗
     */
    @SuppressLint("SetTextI18n", "ResourceType")
    private fun showGoodsDialog(entity: GoodsInfoEntity) {
        // 只展示当前商品的图片
        mImageUrl.clear()
        // A new GoodsBannerAdapter is made on the just-cleared bannerData for each open. The
        // adapter holds that list, so both lists are cleared before it is filled.
        bannerData.clear()
        vpAdapter = GoodsBannerAdapter(this, bannerData)
        // The sheet height is the display height minus 200 px; for example, 2000 gives 1800.
        val deviceHeight = windowManager.defaultDisplay.height
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_vip_goods, null)
        dialogView.findViewById<ImageView>(R.id.goods_details_iv_cancel).setOnClickListener {
            dialog1!!.dismiss()
        }

        dialog1!!.setContentView(dialogView)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = deviceHeight - 200
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()

        // Everything after show() sits inside the try, so a failure part-way prints the trace and
        // leaves the open sheet partly filled.
        try {
            dialogView.findViewById<TextView>(R.id.goods_details_tv_name).text = entity.goodsName
            // The sales label adds the real and simulated counts; 10 and 50 show as 销量60.
            dialogView.findViewById<TextView>(R.id.goods_details_tv_sale).text =
                "销量" + (entity.saleNum + entity.simulateSaleNum)
            dialogView.findViewById<TextView>(R.id.goods_details_tv_discount).text =
                "¥" + CommUtil.getCurrencyFormt(entity.goodsDiscount.toString().toString())
            val tvAmount = dialogView.findViewById<TextView>(R.id.goods_details_tv_amount)
            tvAmount.text = "¥" + CommUtil.getCurrencyFormt(entity.goodsAmount.toString())
            tvAmount.paint.flags = tvAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

            // The banner order is goodsImg, then img1 to img4, with any empty entry skipped.
            if (!TextUtils.isEmpty(entity.goodsImg)) {
                mImageUrl.add(entity.goodsImg)
            }

            if (!TextUtils.isEmpty(entity.img1)) {
                mImageUrl.add(entity.img1)
            }

            if (!TextUtils.isEmpty(entity.img2)) {
                mImageUrl.add(entity.img2)
            }

            if (!TextUtils.isEmpty(entity.img3)) {
                mImageUrl.add(entity.img3)
            }

            if (!TextUtils.isEmpty(entity.img4)) {
                mImageUrl.add(entity.img4)
            }

            addBanner(dialogView)

            //富文本控件
            var content = entity.goodsDescribe ?: ""
            val mEditor: RichEditor = dialogView.findViewById(R.id.goods_details_tv_content)
            // The description is shown read-only in the rich editor at size 2, gray text on white.
            val mRE: RE = RE.getInstance(mEditor)
            mRE.html = CommUtil.getWebContent(content)
            mRE.isEditable = false
            mRE.setTextSize(2)
            mRE.setTextColor(Color.GRAY)
            mRE.setTextBackgroundColor(Color.WHITE)

            requestEvaluatePage(
                entity.goodsNo,
                dialogView.findViewById(R.id.goods_details_tv_evaluate_count)
            )

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 使用条款弹窗
     */
    private fun showRuleDialog(content: String?) {
        // Null or empty content returns before any sheet is built.
        if (TextUtils.isEmpty(content)) {
            return
        }
        val deviceHeight = windowManager.defaultDisplay.height
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_rule_vip_card, null)
        val iv_cancel = dialogView.findViewById<View>(R.id.iv_cancel) as ImageView
        val tv_content = dialogView.findViewById<View>(R.id.tv_content) as TextView
        iv_cancel.setOnClickListener { dialog1!!.dismiss() }
        tv_content.text = content
        tv_content.setTextColor(resources.getColor(R.color.text_gray_9))


        dialog1!!.setContentView(dialogView)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The sheet takes half the display height plus 100 px; for example, 2000 gives 1100.
        lp.height = deviceHeight / 2 + 100
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * Null until a share sheet opens; both share sheets set it to their own layout.
     */
    private var llPic: ConstraintLayout? = null
    /**
     * 分享图片
     */
    private fun shareImageForWechat() {
        // A null platform only shows a toast. Otherwise the rendered llPic image is shared as an
        // image, with this activity as the listener.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        if (wechat == null) {
            showToast("获取平台信息失败")
            return
        }
        val sp = Platform.ShareParams()
        sp.setImageData(getBitmapForShare())
        sp.setShareType(Platform.SHARE_IMAGE) //图片的分享类型需要设置为ShareType.Image
        wechat.setPlatformActionListener(this) // 设置分享事件回调
        wechat.share(sp) // 执行分享
    }

    /**
     * Renders whichever share layout llPic was last set to, using ConvertUtil.createBitmapByView.
     */
    private fun getBitmapForShare(): Bitmap {
        return ConvertUtil.createBitmapByView(llPic)
    }

    /**
     * 分享图片
     */
    private fun shareImageForWechatMoments() {
        // Follows the same steps as shareImageForWechat, aimed at WechatMoments.
        val wechat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.setImageData(getBitmapForShare())
        sp.setShareType(Platform.SHARE_IMAGE) //图片的分享类型需要设置为ShareType.Image
        wechat.setPlatformActionListener(this) // 设置分享事件回调
        wechat.share(sp) // 执行分享
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // Saving needs both storage permissions. If they are granted, the rendered share layout is
        // saved; if not, a tips dialog names the settings path.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe { aBoolean ->
            if (aBoolean) {
                // Every save uses the same file name, share_code.jpg.
                ConvertUtil.saveMyBitmap(this, getBitmapForShare(), "share_code.jpg")
            } else {
                //弹出dialog，告知用户必须得添加访问内容权限
                CommUtil.showPermissionsTipsDialog(this@PlatformVipCardOpenNewActivity, (("在设置-应用-") + resources.getString(R.string.app_name)) + "-权限中开启读写手机存储权限，以正常使用相关功能")
            }
        }
    }

    var mHandler: Handler? = null

    /**
     * Card id from the intent, or -1 if absent. It goes into every card, goods, shop, coupon and
     * order request.
     */
    private var vipTypeId: Int = -1            //会员卡id
    /**
     * Current goods page, counted from 1. refreshData resets it to 1, load-more raises it, and a
     * failed goods request lowers it.
     */
    private var pageNo: Int = 1                   //起始页
    private val pageSize: Int = 20                  //页面大小
    var isSoldOut: Boolean = false     //会员卡是否被领完
    /**
     * Null until the details response arrives. Paths that dereference it with !! need it loaded,
     * which is why the share button checks it first.
     */
    var data: PlatformVipDetailsModel? = null   //会员卡详情
    /**
     * The card price after scaling by 0.01, filled by the details response and 0.0 before that.
     */
    var amount: Double = 0.0   //支付金额
    var isReal: String? = null    //是否先启动实名认证
    var isPhoneReal: String? = null //是否手机认证
    var isCheckPhoto: String? = null //是否头像认证

    private var lat: Double = 0.0               //纬度
    private var lon: Double = 0.0               //经度

    //定位
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * On a fix with error code 0, the coordinates replace lat and lon and are also stored as
     * floats, so the next initView starts from them. Other error codes are only logged.
     */
    var mLocationListener = AMapLocationListener { aMapLocation ->
        Log.d("Location", "mLocationListener>>>>: ")
        if (null != aMapLocation) {
            if (aMapLocation.errorCode == 0) {
                Log.d(
                    "Location",
                    "aMapLocation.getAddress(): " + aMapLocation.address + "坐标" + aMapLocation.latitude
                )
                lat = aMapLocation.latitude
                lon = aMapLocation.longitude

                spUtils.putFloat("lat", lat.toFloat())
                spUtils.putFloat("lon", lon.toFloat())

                // Only the shop tab depends on location, so only it is reloaded after a fix.
                if (showShop) {
                    itemList.clear()
                    requestForStockShopOfVip(vipTypeId)
                }
            } else {
                Log.e(
                    "AmapError",
                    "location Error, ErrCode:"
                            + aMapLocation.errorCode + ", errInfo:"
                            + aMapLocation.errorInfo
                )
            }
        }
    }

    private var couponListByVip2Adapter: CouponListByVip2Adapter? = null

    private var goodsListVipAdapter: GoodsListVipAdapter? = null
    private var couponList: MutableList<CouponListByVipModel> = ArrayList()
    private var goodsList: MutableList<GoodsOfVipCardModel> = ArrayList()
    /**
     * orderType is compared with RENEWAL to choose the title and is sent as the order type when an
     * order is created.
     */
    private var RENEWAL = "RENEWAL"
    private var BUY = "BUY"
    private var orderType = BUY

    /**
     * 获取定位权限
     */
    @SuppressLint("CheckResult")
    private fun requestLocationPermissions() {
        // A grant starts getLocation; a refusal shows a tips dialog, and shop requests keep using
        // the stored coordinates.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe { aBoolean ->
            if (aBoolean) {
                getLocation()
            } else {
                CommUtil.showPermissionsTipsDialog(
                    this@PlatformVipCardOpenNewActivity,
                    "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能"
                )
            }
        }
    }

    /**
     * 获取并设置定位信息
     */
    private fun getLocation() {
        //初始化定位
        mLocationClient = AMapLocationClient(this)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)
        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()

        // Mock locations are turned off and the SignIn purpose is applied, then the client is
        // stopped and started. High-accuracy mode is set afterwards, and the option is applied
        // again before a second start.
        mLocationOption!!.isMockEnable = false
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(mLocationOption)
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }

        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)

        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)

        //启动定位
        mLocationClient!!.startLocation()
    }

    /**
     * Stops and destroys the location client if one was made, and unregisters from EventBus to
     * match the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {
        throwable.printStackTrace()
        val s = throwable.toString()
        // The toast is posted through runOnUiThread so it shows on the main thread whichever
        // thread delivers the error.
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast("分享失败")
            }
        })
    }

    override fun onCancel(platform: Platform?, i: Int) {
        runOnUiThread { showToast("取消分享") }
    }

    // 以便之后关闭本页面用
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        // Only the PAY_ORDER_CREATE_SUSS event closes this screen; every other message is ignored.
        if (msg.getMessage() == ActivityType.PAY_ORDER_CREATE_SUSS.name) {
            finish()
        }
    }
}
