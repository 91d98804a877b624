/*
 * Shows the user's point balance and a paged list of either nearby point shops or point goods, and
 * runs a point release with an animated dialog. initView wires the click handlers, builds the two
 * adapters and four presenters, then starts the config, customer info and point detail requests
 * and the first list load; the presenters report back through the four getData overloads. Both
 * lists page through SmartRefreshLayout: a refresh clears the list and restarts at page 1, and
 * load more asks for the page after the last one that loaded. isGoods decides which list refresh,
 * load more and more() act on, and the sort and price filter fields are read each time a page
 * request is built. A release shows the animation and sends its request together, and whichever of
 * the animation end or the response comes later puts the result into the same dialog1.
 */
package cn.solnedex.activity.integral

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.ShopIntegralActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.WelfareGoodsAdapter
import cn.solnedex.adapter.nearby.NearbyShopAAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.shop.NearbyShopEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.integral.IntegralConfigModel
import cn.solnedex.model.account.integral.IntegralDetailsModel
import cn.solnedex.model.account.integral.IntegralReleaseModel
import cn.solnedex.model.account.integral.ReleaseConfigModel
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.model.shop.NearbyShopVo
import cn.solnedex.presenter.account.integral.release.IntegralReleaseImple
import cn.solnedex.presenter.account.integral.release.IntegralReleaseListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.presenter.integral.config.IntegralConfigImple
import cn.solnedex.presenter.integral.config.IntegralConfigListener
import cn.solnedex.presenter.integral.details.IntegralDetailsImple
import cn.solnedex.presenter.integral.details.IntegralDetailsListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

/**
 * Implements the four presenter listener interfaces and View.OnClickListener; each presenter is
 * constructed with this activity for both of its arguments, so their results come back to the
 * getData overloads below.
 */
class IntegralActivity : BaseActivity(), View.OnClickListener, IntegralDetailsListener,
    IntegralReleaseListener, CustomerInfoListener, IntegralConfigListener {
    /**
     * Shop list contents are changed in place: refreshes clear it, pages are appended with addAll,
     * and the adapter is notified after each change. Item clicks index into it by the clicked
     * position.
     */
    private val shopList = ArrayList<NearbyShopEntity>()
    private var integralShopAdapter: NearbyShopAAdapter? = null
    private var welfareGoodsAdapter: WelfareGoodsAdapter? = null
    /**
     * Goods list contents, changed in place by refreshGoods and requestForGoodsList; the goods
     * click handler reads it by the clicked position.
     */
    private var itemList: MutableList<GoodsPageEntity> = ArrayList()
    /**
     * Minimum balance for release() to proceed. It stays 0 until getData(IntegralConfigModel)
     * parses it, so before the config arrives the check passes for any balance of 0 or more.
     */
    private var releaseBase = 0

    /** 是否是商品显示 */
    private var isGoods = false

    /**
     * Read once in initView and passed to the info, details and release requests.
     */
    private var customerId: String? = null
    /**
     * Saved location read once in initView, defaulting to 0 when nothing was stored; refreshes do
     * not read it again.
     */
    private var lat = 0.0
    private var lon = 0.0

    /**
     * Latest balance from getData(IntegralDetailsModel), compared with releaseBase in release().
     */
    private var currentIntegral = 0

    /**
     * One dialog serves both the release animation and the release result; each show replaces its
     * content view.
     */
    private var dialog1: Dialog? = null

    private var integralDetailsImple: IntegralDetailsImple? = null
    private var integralReleaseImple: IntegralReleaseImple? = null
    private var customerInfoImple: CustomerInfoImple? = null

    /**
     * Hold the release response until the animation callback reads it. release() resets both to
     * null first so a result from an earlier release is not shown again.
     */
    private var integralReleaseData: IntegralReleaseModel.Data? = null
    private var message: String? = null

    private var integralConfigImple: IntegralConfigImple? = null

    /**
     * Rule text from the config response, handed to IntegralExplainActivity; null until the config
     * arrives.
     */
    private var integralText: String? = null

    private val ASC = "asc"
    private val DESC = "desc"
    /**
     * sortOrder and orderBy are joined as sortOrder_orderBy in requestForNearbyShop, e.g. distance
     * and asc give distance_asc; a null sortOrder sends no sort at all.
     */
    private var orderBy = ASC
    private val DISTANCE = "distance"
    private val COLLECTNUM = "collectNum"
    private var sortOrder: String? = DISTANCE
    /**
     * Price band sent as amountStart_amountEnd when either end is non-empty; setItem fills them,
     * e.g. band 3 gives 5001_ with an empty upper end.
     */
    private var amountStart = ""
    private var amountEnd = ""

    /**
     * pageNo and pageNoShop are the pages to request; loadedPage and loadedPageShop are the last
     * pages whose items were appended, with 0 meaning none yet.
     */
    private var pageNo = 1
    private var pageNoShop = 1
    private var loadedPage = 0
    private var loadedPageShop = 0
    private val pageSize = 20

    override fun getResourceId(): Int {
        return R.layout.activity_integral
    }

    override fun initView() {
        //设置标题
        (findViewById<View>(R.id.title_top_tv_name) as TextView).text = "积分"
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right).text = "规则说明"
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.integral_tv_record).setOnClickListener(this)
        findViewById<TextView>(R.id.integral_tv_expired).setOnClickListener(this)
        findViewById<TextView>(R.id.integral_tv_shopping).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.integral_rl_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.integral_iv_release).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.integral_rl_all).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.integral_rl_1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.integral_rl_2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.integral_rl_3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.nearby_rl1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.nearby_rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.nearby_rl3).setOnClickListener(this)
        // The location is saved as floats and widened to Double here.
        customerId = BasePrivacyActivity.spUtils.getString("customerId")
        lat = BasePrivacyActivity.spUtils.getFloat("lat", 0f).toDouble()
        lon = BasePrivacyActivity.spUtils.getFloat("lon", 0f).toDouble()
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        //福利
        welfareGoodsAdapter = WelfareGoodsAdapter(this, itemList)
        integralShopAdapter = NearbyShopAAdapter(this, shopList)

        customerInfoImple = CustomerInfoImple(this, this)
        integralReleaseImple = IntegralReleaseImple(this, this)
        integralDetailsImple = IntegralDetailsImple(this, this)
        integralConfigImple = IntegralConfigImple(this, this)
        //福利
        val params: MutableMap<String, Int> = HashMap()
        val space = 16
        params["top_decoration"] = space
        params["bottom_decoration"] = space
        params["left_decoration"] = space
        params["right_decoration"] = space
        //设置recyclerview间距
        findViewById<RecyclerView>(R.id.integral_rv).addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                params
            )
        )
        // Goods are laid out in two staggered vertical columns; shops use a single linear list.
        findViewById<RecyclerView>(R.id.integral_rv).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.integral_rv).adapter = welfareGoodsAdapter

        //附近积分商店
        findViewById<RecyclerView>(R.id.integral_rv_shop).addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                params
            )
        )
        findViewById<RecyclerView>(R.id.integral_rv_shop).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.integral_rv_shop).adapter = integralShopAdapter

        addListener()
        initRefresh()

        initGif()
        requestForConfig()

        requestForInfo()
        // isGoods is still false at this point, so the first load goes through the location
        // permission request to the shop list.
        if (isGoods) {
            requestForGoodsList()
        } else {
            requestPermissions()
        }
        requestForIntegralDetails()

        // When the saved versionId equals Constants.VERSION_ID, the record title and list are
        // shown and the tab bar and both lists are hidden; any other value, including the -1
        // default, does the opposite.
        if (BasePrivacyActivity.spUtils.getInt("versionId", -1) == Constants.VERSION_ID) {
            findViewById<RelativeLayout>(R.id.integral_rl_record_title).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.integral_record_rv).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nearby_tab).visibility = View.GONE
            findViewById<RecyclerView>(R.id.integral_rv).visibility = View.GONE
            findViewById<RecyclerView>(R.id.integral_rv_shop).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.integral_rl_record_title).visibility = View.GONE
            findViewById<RecyclerView>(R.id.integral_record_rv).visibility = View.GONE
            findViewById<LinearLayout>(R.id.nearby_tab).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.integral_rv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.integral_rv_shop).visibility = View.VISIBLE
        }
    }

    private fun initRefresh() {
        //下拉刷新和上拉加载
        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setOnRefreshListener(object :
            OnRefreshListener {
            // Restarts whichever list isGoods selects; finishRefresh(10) closes the header after
            // 10 ms without waiting for the response.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (isGoods) {
                    refreshGoods()
                } else {
                    refreshShop()
                }
                findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh(10)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            // finishLoadMore(10) likewise closes the footer without waiting for the page request.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (isGoods) {
                    // The request fetches the page after the last one that loaded, so a failed
                    // page is asked for again.
                    pageNo = loadedPage + 1
                    requestForGoodsList()
                } else {
                    // Shop pages go through the permission request again before
                    // requestForNearbyShop runs.
                    pageNoShop = loadedPageShop + 1
                    requestPermissions()
                }
                findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore(10)
            }
        })
    }

    private fun initGif() {
        // Loads the idle release image into the release button; the release animation is loaded
        // separately in gifListener.
        Glide.with(this).load(R.drawable.integral_normal)
            .into(findViewById(R.id.integral_iv_release))
    }

    private fun requestForConfig() {
        // The response arrives in getData(IntegralConfigModel), which sets integralText and
        // releaseBase.
        integralConfigImple!!.integralConfig(Constants.PROVIDER_ID)
    }

    /**
     * 查询个人信息
     */
    private fun requestForInfo() {
        customerInfoImple!!.customerInfo(customerId)
    }

    /**
     * 查询积分明细
     */
    private fun requestForIntegralDetails() {
        integralDetailsImple!!.integralDetails(customerId)
    }


    /**
     * 申请定位权限。
     */
    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // RxPermissions emits one Boolean for the combined request, true only when both location
        // permissions are granted; otherwise a dialog points the user to the app's permission
        // settings and no shops are requested.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .subscribe { granted ->
                if (granted) {
                    requestForNearbyShop()
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        this, "在设置-应用-"
                                + resources
                            .getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能"
                    )
                }
            }
    }

    /**
     * 查询附近积分商家
     */
    private fun requestForNearbyShop() {
        // customerId is read again from saved storage here rather than taken from the field.
        val vo = NearbyShopVo()
        vo.customerId = BasePrivacyActivity.spUtils.getString("customerId")
        vo.providerId = Constants.PROVIDER_ID
        vo.integralShop = "Y"
        vo.dimensionY = lat
        vo.longitudeX = lon
        vo.pageNo = pageNoShop
        vo.pageSize = pageSize
        if (!TextUtils.isEmpty(sortOrder) && !TextUtils.isEmpty(orderBy)) {
            vo.sort = "${sortOrder}_$orderBy"
        }

        // The filled request object is sent as the JSON body.
        val json = Gson().toJson(vo)

        OkGo.post<BaseResponse<BasePageResponse<NearbyShopEntity>>>(MainApi.Shop.shop_nearby)
            .tag(this)
            .upJson(json)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<NearbyShopEntity>>>() {
                // The shared loading view is shown in onStart and hidden in onFinish around this
                // request.
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<NearbyShopEntity>>) {
                    val basePageResponse = response.data
                    // A response without data changes nothing, not even the adapter.
                    if (basePageResponse == null) {
                        return
                    }

                    // A total of 0 only notifies the adapter, which after a refresh shows the
                    // emptied list.
                    if (basePageResponse.total == 0) {
                        integralShopAdapter!!.notifyDataSetChanged()
                        return
                    }

                    // A page past the end, e.g. currPage 4 with totalPage 3, appends nothing and
                    // leaves loadedPageShop as it was, so the next load more asks for the same
                    // page.
                    if (basePageResponse.currPage > basePageResponse.totalPage)
                        return

                    shopList.addAll(basePageResponse.list)
                    // The page counts as loaded only after its items are appended.
                    loadedPageShop = pageNoShop
                    integralShopAdapter!!.notifyDataSetChanged()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                // Results are used in onResult; onSuccess does nothing here.
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<NearbyShopEntity>>>) {
                }
            })
    }

    /**
     * 查询商品分页
     */
    private fun requestForGoodsList() {
        // Requests point goods of GoodsKind.INTEGRAL for the current pageNo, with goodsPlatform Y
        // and dis and stock N.
        val pageVo = GoodsPageVo()
        pageVo.providerId = Constants.PROVIDER_ID
        pageVo.goodsPlatform = "Y"
        pageVo.pageNo = pageNo
        pageVo.pageSize = pageSize
        pageVo.dis = "N"
        pageVo.stock = "N"
        pageVo.goodsKind = GoodsKind.INTEGRAL.name

        // A band is sent when either end is set, e.g. band 1 gives 0_1000; with both empty, as for
        // the all tab, no priceRange is sent.
        if (!TextUtils.isEmpty(amountStart) || !TextUtils.isEmpty(amountEnd)) {
            pageVo.priceRange = "${amountStart}_$amountEnd"
        }

        val json = Gson().toJson(pageVo)

        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {
                }

                // onStart and onFinish are empty, so goods pages show no loading view.
                override fun onStart() {
                }

                override fun onFinish() {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    val basePageResponse = response.data
                    // Same paging rules as the shop request: total 0 only notifies, a currPage
                    // past totalPage appends nothing and keeps loadedPage, otherwise the page is
                    // appended and recorded as loaded.
                    if (basePageResponse.total == 0) {
                        //返回为空
                        welfareGoodsAdapter!!.notifyDataSetChanged()
                        return
                    }
                    if (response.data.currPage > response.data.totalPage) {
                        return
                    } else {
                        itemList.addAll(response.data.list)
                        loadedPage = pageNo
                    }
                    welfareGoodsAdapter!!.notifyDataSetChanged()
                }
            })
    }

    private fun addListener() {
        //商品点击
        welfareGoodsAdapter!!.setOnItemClickListener(object : WelfareGoodsAdapter.OnItemClickListener {
            // Looks up the clicked goods by position in itemList and opens the goods detail screen
            // with its shop id and goods number.
            override fun onItemClick(view: View, i: Int) {
                val shopId = itemList[i].shopId
                val goodsNo = itemList[i].goodsNo

                val integralActivity = Intent(this@IntegralActivity, GoodsDetailsIntegralActivity::class.java)
                integralActivity.putExtra("shopId", shopId)
                integralActivity.putExtra("goodsNo", goodsNo)
                startActivity(integralActivity)
            }
        })

        //商店点击
        integralShopAdapter!!.setOnItemClickListener(object : NearbyShopAAdapter.OnItemClickListener {
            // Opens the shop screen for the clicked entry of shopList, passing only its shop id.
            override fun onItemClick(view: View, i: Int) {
                val shopId = shopList[i].shopId

                val intent = Intent(this@IntegralActivity, ShopIntegralActivity::class.java)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
    }

    /**
     * Re-requests the differential and the point details; called after a successful release so the
     * header and currentIntegral pick up the new balance.
     */
    private fun refreshInfo() {
        //查询个人信息
        requestForInfo()
        //查询积分明细
        requestForIntegralDetails()
    }

    /**
     * Empties the goods list, resets paging to page 1 with nothing loaded, and requests the first
     * page with the current price band.
     */
    private fun refreshGoods() {
        itemList.clear()
        welfareGoodsAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestForGoodsList()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        // Each view id maps to one action; the three nearby tabs set the sort before reloading,
        // and the integral_rl tabs set the price band through setItem.
        when (v.id) {
            R.id.title_top_tv_right -> {
                explain()
            }

            R.id.title_top_iv_back -> {
                finish()
            }

            R.id.integral_tv_expired -> {
                record()
            }

            R.id.integral_rl_more -> {
                more()
            }

            R.id.integral_iv_release -> {
                release()
            }

            R.id.integral_rl_all -> {
                setItem(0)
            }

            R.id.integral_rl_1 -> {
                setItem(1)
            }

            R.id.integral_rl_2 -> {
                setItem(2)
            }

            R.id.integral_rl_3 -> {
                setItem(3)
            }

            // Clears the sort so no sort field is sent; orderBy keeps its last value but is not
            // sent while sortOrder is null.
            R.id.nearby_rl1 -> {
                setShopItem(0)
                sortOrder = null
                refreshData()
            }

            R.id.nearby_rl2 -> {
                setShopItem(1)
                // Sends distance_asc.
                sortOrder = DISTANCE
                orderBy = ASC
                refreshData()
            }

            R.id.nearby_rl3 -> {
                setShopItem(2)
                // Sends collectNum_desc.
                sortOrder = COLLECTNUM
                orderBy = DESC
                refreshData()
            }

            // Opens the record screen with no extras, unlike record(), which adds expiredType, and
            // releaseRecord(), which adds isRelease.
            R.id.integral_tv_record -> {
                OpenActManager.get().goActivity(
                    this@IntegralActivity,
                    IntegralRecordActivity::class.java
                )
            }

            R.id.integral_tv_shopping -> {
                releaseRecord()
            }
        }
    }

    /**
     * Resets shop paging to page 1 and goes through the permission request; refreshData does the
     * same reset but calls requestForNearbyShop directly.
     */
    private fun refreshShop() {
        shopList.clear()
        integralShopAdapter!!.notifyDataSetChanged()
        pageNoShop = 1
        loadedPageShop = 0
        requestPermissions()
    }

    /**
     * Highlights tab 0, 1 or 2 and shows its underline; setShopState resets all three first, so
     * one tab stays highlighted. Any other value leaves the tabs unchanged.
     */
    private fun setShopItem(item: Int) {
        when (item) {
            0 -> {
                setShopState(findViewById(R.id.nearby_tv1))
                findViewById<View>(R.id.nearby_line1).visibility = View.VISIBLE
            }

            1 -> {
                setShopState(findViewById(R.id.nearby_tv2))
                findViewById<View>(R.id.nearby_line2).visibility = View.VISIBLE
            }

            2 -> {
                setShopState(findViewById(R.id.nearby_tv3))
                findViewById<View>(R.id.nearby_line3).visibility = View.VISIBLE
            }
        }
    }

    private fun clearShopState() {
        clearShopState(findViewById(R.id.nearby_tv1))
        clearShopState(findViewById(R.id.nearby_tv2))
        clearShopState(findViewById(R.id.nearby_tv3))

        findViewById<View>(R.id.nearby_line1).visibility = View.GONE
        findViewById<View>(R.id.nearby_line2).visibility = View.GONE
        findViewById<View>(R.id.nearby_line3).visibility = View.GONE
    }

    /**
     * Clears every tab, then marks this one with fake bold text and the primary color.
     */
    private fun setShopState(textView: TextView) {
        clearShopState()
        val textPaint = textView.paint
        textPaint.isFakeBoldText = true
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    private fun clearShopState(textView: TextView) {
        val textPaint = textView.paint
        textPaint.isFakeBoldText = false
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_black_2))
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Used by the sort tabs: empties the shop list and reloads page 1 with the new sort.
        shopList.clear()
        integralShopAdapter!!.notifyDataSetChanged()
        pageNoShop = 1
        loadedPageShop = 0
        requestForNearbyShop()
    }

    /**
     * Resets all four price tabs, highlights the chosen one and sets the band: 0 none, 1 from 0 to
     * 1000, 2 from 1001 to 5000, 3 from 5001 with no upper end. Goods then reload from page 1; any
     * other value keeps the previous band.
     */
    private fun setItem(item: Int) {
        clearState()
        when (item) {
            0 -> {
                amountStart = ""
                amountEnd = ""
                findViewById<RelativeLayout>(R.id.integral_rl_all).setBackgroundResource(
                    R.drawable.bg_border_rec_red1_30
                )
                findViewById<TextView>(R.id.integral_tv_all).setTextColor(
                    resources.getColor(R.color.red1)
                )
            }

            1 -> {
                amountStart = "0"
                amountEnd = "1000"
                findViewById<RelativeLayout>(R.id.integral_rl_1).setBackgroundResource(
                    R.drawable.bg_border_rec_red1_30
                )
                findViewById<TextView>(R.id.integral_tv_1).setTextColor(
                    resources.getColor(R.color.red1)
                )
            }

            2 -> {
                amountStart = "1001"
                amountEnd = "5000"
                findViewById<RelativeLayout>(R.id.integral_rl_2).setBackgroundResource(
                    R.drawable.bg_border_rec_red1_30
                )
                findViewById<TextView>(R.id.integral_tv_2).setTextColor(
                    resources.getColor(R.color.red1)
                )
            }

            3 -> {
                amountStart = "5001"
                amountEnd = ""
                findViewById<RelativeLayout>(R.id.integral_rl_3).setBackgroundResource(
                    R.drawable.bg_border_rec_red1_30
                )
                findViewById<TextView>(R.id.integral_tv_3).setTextColor(
                    resources.getColor(R.color.red1)
                )
            }
        }
        refreshGoods()
    }

    private fun clearState() {
        //清空状态
        findViewById<RelativeLayout>(R.id.integral_rl_all).setBackgroundResource(
            R.drawable.bg_border_rectangle_gray_30
        )
        findViewById<RelativeLayout>(R.id.integral_rl_1).setBackgroundResource(
            R.drawable.bg_border_rectangle_gray_30
        )
        findViewById<RelativeLayout>(R.id.integral_rl_2).setBackgroundResource(
            R.drawable.bg_border_rectangle_gray_30
        )
        findViewById<RelativeLayout>(R.id.integral_rl_3).setBackgroundResource(
            R.drawable.bg_border_rectangle_gray_30
        )
        //清空字体颜色
        findViewById<TextView>(R.id.integral_tv_all).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
        findViewById<TextView>(R.id.integral_tv_1).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
        findViewById<TextView>(R.id.integral_tv_2).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
        findViewById<TextView>(R.id.integral_tv_3).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
    }

    @SuppressLint("SetTextI18n")
    private fun more() {
        // Toggles between the goods and shop lists; the section holding the price tabs is visible
        // only while goods are shown, and the newly shown list reloads from page 1.
        isGoods = !isGoods

        if (isGoods) {
            findViewById<TextView>(R.id.integral_tv_type).text = "查看积分商家"
            findViewById<TextView>(R.id.integral_tv_type).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.integral_shop), null, null, null
            )
            findViewById<ConstraintLayout>(R.id.integral_layout_section).visibility =
                View.VISIBLE
            findViewById<RecyclerView>(R.id.integral_rv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.integral_rv_shop).visibility = View.GONE

            refreshGoods()
        } else {
            findViewById<TextView>(R.id.integral_tv_type).text = "查看积分商品"
            findViewById<TextView>(R.id.integral_tv_type).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.drawable.integral_goods), null, null, null
            )
            findViewById<ConstraintLayout>(R.id.integral_layout_section).visibility =
                View.GONE
            findViewById<RecyclerView>(R.id.integral_rv).visibility = View.GONE
            findViewById<RecyclerView>(R.id.integral_rv_shop).visibility = View.VISIBLE

            refreshShop()
        }
    }

    private fun release() {
        // A balance below releaseBase makes the tap do nothing and show no message, e.g.
        // releaseBase 100 with currentIntegral 80 returns here.
        if (currentIntegral < releaseBase) {
            return
        }
        // The dialog and its animation start before the release request is sent, so the request
        // runs while the animation plays. The result is shown when the animation finishes, or
        // when the response arrives if that is later.
        integralReleaseData = null
        message = null
        showReleaseDialog()
        requestForIntegralRelease()
    }

    private fun record() {
        val intent = Intent(this, IntegralRecordActivity::class.java)
        intent.putExtra("expiredType", "P")
        startActivity(intent)
    }

    private fun explain() {
        val intent = Intent(this, IntegralExplainActivity::class.java)
        // integralText is null when the config has not arrived yet.
        intent.putExtra("goodsKind", GoodsKind.INTEGRAL.name)
        intent.putExtra("integralText", integralText)
        startActivity(intent)
    }

    private fun releaseRecord() {
        val intent = Intent(this, IntegralRecordActivity::class.java)
        intent.putExtra("isRelease", true)
        startActivity(intent)
    }
    private fun requestForIntegralRelease() {
        // The response arrives in getData(IntegralReleaseModel).
        integralReleaseImple!!.integralRelease(customerId)
    }

    /**
     * Puts the animation layout into dialog1 as a centered, full-width, wrap-height window;
     * gifListener is attached first so the animation's length can schedule the dialog's close.
     */
    private fun showReleaseDialog() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_integral_release, null)
        val imageView = inflate.findViewById<ImageView>(
            R.id.dialog_integral_release_iv_integral
        )
        gifListener(imageView)
        dialog1!!.setContentView(inflate)

        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0

        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    @SuppressLint("SetTextI18n")
    override fun getData(customerInfoModel: CustomerInfoModel) {
        // Any code other than "0" shows the response's msg as a toast and leaves the view
        // unchanged; the same check opens each getData overload.
        if ("0" != customerInfoModel.code) {
            showToast(customerInfoModel.msg)
            return
        }

        //资金信息
        val differential = customerInfoModel.data.differential
        findViewById<TextView>(R.id.integral_tv_differential).text = "微分 $differential"
    }

    @SuppressLint("SetTextI18n")
    override fun getData(integralDetailsModel: IntegralDetailsModel) {
        if ("0" != integralDetailsModel.code) {
            showToast(integralDetailsModel.msg)
            return
        }

        val data = integralDetailsModel.data
        // Kept as well as shown, since release() compares it with releaseBase.
        currentIntegral = data.currentIntegral

        findViewById<TextView>(R.id.integral_tv_money).text = data.currentIntegral.toString()

        //即将过期积分
        if (data.expiringSoon > 0) {
            findViewById<TextView>(R.id.integral_tv_expired).visibility = View.VISIBLE
            findViewById<TextView>(R.id.integral_tv_expired).text =
                "重要提醒：你有" + data.expiringSoon + "积分，将过期"
        }
    }

    /**
     * Stores either the error message or the release data for gifListener to show once the
     * animation ends, or shows it at once if the animation has already ended. On success, the
     * user info and point balance are requested again.
     */
    override fun getData(integralReleaseModel: IntegralReleaseModel) {
        if ("0" != integralReleaseModel.code) {
            message = integralReleaseModel.msg
            if (!dialog1!!.isShowing) {
                showToast(message)
            }
            return
        }
        // A success without data stores nothing, so the delayed callback only closes the dialog.
        if (integralReleaseModel.data == null) {
            return
        }
        refreshInfo()

        // Set after the refresh calls. It is read by the delayed callback in gifListener, or
        // shown here if that callback has already run.
        integralReleaseData = integralReleaseModel.data
        if (!dialog1!!.isShowing) {
            showReleaseSuccDialog(integralReleaseData!!)
        }
    }

    /**
     * 播放释放动画，播放完后显示释放结果
     */
    private fun gifListener(imageView: ImageView) {
        Glide.with(this).load(R.drawable.integral_release)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide handle the failed load as usual; no close is
                    // scheduled in that case.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Reaches the frame delays through Glide's private members: GifDrawable.state,
                    // then GifState.frameLoader, then GifFrameLoader.gifDecoder, whose
                    // getDelay(int) gives the delay of one frame.
                    try {
                        //获取GifDrawable对应的Field
                        val gifStateField = GifDrawable::class.java.getDeclaredField("state")
                        gifStateField.isAccessible = true
                        //state也是一个对象，获取到它的class
                        val gifStateClass: Class<*> = Class.forName(
                            "com.bumptech.glide.load.resource.gif.GifDrawable\$GifState"
                        )
                        //获取到gifFrameLoader成员变量
                        val gifFrameLoaderField: Field = gifStateClass.getDeclaredField("frameLoader")
                        gifFrameLoaderField.isAccessible = true
                        //获取到gifFrameLoader
                        val gifFrameLoaderClass: Class<*> = Class.forName(
                            "com.bumptech.glide.load.resource.gif.GifFrameLoader"
                        )
                        val gifDecoderField: Field = gifFrameLoaderClass.getDeclaredField("gifDecoder")
                        gifDecoderField.isAccessible = true
                        //获取到gifDecoder
                        val gifDecoderClass: Class<*> =
                            Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
                        val gifDecoder: Any
                        // Follows the chain state, frameLoader, gifDecoder on the drawable that
                        // was just loaded.
                        gifDecoder =
                            gifDecoderField[gifFrameLoaderField[gifStateField[resource]]]
                        val getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", Int::class.java)
                        getDelayMethod.isAccessible = true
                        //设置只播放一次
                        if (resource is GifDrawable) {
                            // setLoopCount(1) plays the animation once, so the summed frame delays
                            // match its running time.
                            resource.setLoopCount(1)

                            // 计算动画时长
                            var duration = 0
                            val frameCount = resource.frameCount
                            // Sums the delays of all frames, e.g. 20 frames of 50 each give
                            // duration 1000, which postDelayed takes as milliseconds.
                            for (i in 0 until frameCount) {
                                duration += getDelayMethod.invoke(gifDecoder, i) as Int
                            }

                            //动画结束后关闭弹窗并显示结果
                            imageView.postDelayed({
                                dialog1!!.dismiss()
                                if (integralReleaseData != null) {
                                    showReleaseSuccDialog(integralReleaseData!!)
                                } else if (!TextUtils.isEmpty(message)) {
                                    showToast(message)
                                }
                            }, duration.toLong())
                        }
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                    // Returning false lets Glide put the drawable into imageView as usual.
                    return false
                }
            })
            .into(imageView)
    }

    @SuppressLint("SetTextI18n")
    fun showReleaseSuccDialog(data: IntegralReleaseModel.Data) {
        try {
            //已经释放完了
            if (data.balance == 0) {
                showToast("当期释放次数已用完")
                return
            }
            val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_integral_release_succ, null)
            val tv_integral = inflate.findViewById<TextView>(R.id.dialog_integral_release_succ_tv_integral)
            val tv_amount = inflate.findViewById<TextView>(R.id.dialog_integral_release_succ_tv_amount)
            val btn = inflate.findViewById<Button>(R.id.dialog_integral_release_succ_btn_confirm)
            //将分和左边连起来求出总分，在求余
            val amountTotal = data.balance * 100 + data.point
            val amount = amountTotal / 10000
            val point = amountTotal % 10000

            tv_integral.text = "本次释放积分" + data.integral + "  微分" + data.differential
            // Html.fromHtml renders the two numbers in the font color set in the markup.
            tv_amount.text = Html.fromHtml(
                "获得贝币" +
                        "<font color='#EF4B49'>" + amount + "</font> " +
                        "贝点" + "<font color='#EF4B49'>" + point + "</font>"
            )
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The confirm button only closes dialog1.
                    dialog1!!.dismiss()
                }
            })
            // Reuses dialog1, replacing the animation content, and shows it again with the same
            // centered full-width layout.
            dialog1!!.setContentView(inflate)

            val dialogWindow = dialog1!!.window
            dialogWindow!!.setGravity(Gravity.CENTER)
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.x = 0
            lp.y = 0

            dialogWindow.attributes = lp
            dialog1!!.show()
        } catch (e: Exception) {
        }
    }

    override fun getData(integralConfigModel: IntegralConfigModel) {
        if ("0" != integralConfigModel.code) {
            showToast(integralConfigModel.msg)
            return
        }
        integralText = integralConfigModel.data.integralText
        // Backslashes are stripped before parsing, e.g. {\"releaseBase\":100} becomes
        // {"releaseBase":100}.
        val releaseConfig = integralConfigModel.data.releaseConfig.replace("\\", "")

        try {
            val releaseConfigModel = Gson().fromJson(
                releaseConfig, ReleaseConfigModel::class.java
            )

            // If parsing throws, the exception is ignored and releaseBase keeps its previous
            // value.
            releaseBase = releaseConfigModel.releaseBase
        } catch (e: Exception) {
        }
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * The presenters' error and request start and finish callbacks are ignored here; responses
     * carrying an error code are shown by the getData overloads.
     */
    override fun showError(error: String) {
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }
}
