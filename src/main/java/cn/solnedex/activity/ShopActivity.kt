/*
 * Shows one shop's page: header info, a favorite toggle, a horizontal row of recommended goods and
 * a two-column paged goods grid that can be filtered by goods kind and by the shop's goods types.
 * initView wires the views and then fires independent requests. Their callbacks fill fields such
 * as servicePhone, shopAddress and isCollect, which the click handlers read later. Every grid load
 * ends in requestForGoodsList, which reads the shared pageNo, goodsKind and goodsTypeId, so
 * callers set those before asking. The kind tabs are built only after the pension probe and then
 * the integral probe have both answered, and each tab change resets paging and reloads.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.activity.goods.SearchActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.ShopGoodsAdapter
import cn.solnedex.adapter.ShopRecomGoodsAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.goods.GoodsShopTypeListEntity
import cn.solnedex.entity.goods.GoodsShopTypeListEntity.GoodsShopTypeListEntityItem
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TelPhoneUtils
import cn.solnedex.util.ToastUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_shop.*

class ShopActivity : BaseActivity(), PlatformActionListener {

    // Read from the launching intent's "shopId" extra in initView, appended to each shop, collect
    // and goods-type URL, and passed on to the search and detail screens.
    private var shopId: String? = null
    private var shopName: String? = null
    // Null until the shop info answer arrives, so the header call button passes null to
    // TelPhoneUtils before then.
    private var servicePhone: String? = null
    // Both coordinates stay null until shop info arrives; until then the address click hands
    // location() empty strings and no map opens.
    private var longitudeX: String? = null
    private var dimensionY: String? = null
    private var description: String? = null
    // Holds only the street part; the address label puts province, city and area in front, but
    // copy and the map get this part alone.
    private var shopAddress: String? = null
    private var shopUrl: String? = null
    private var customerId: String? = null
    // Local copy of the server's favorite state. changeCollectState reads it to choose add or
    // cancel, and it changes only inside the collect request callbacks.
    private var isCollect: Boolean = false


    override fun getResourceId(): Int {
        return R.layout.activity_shop
    }


    private fun initRefresh() {
        // Pull-to-refresh restarts at page 1 with an empty list. Load-more asks for the page after
        // the last one that loaded, so new pages are appended to what is already shown.
        shop_refresh.setOnRefreshListener {
            goodsList.clear()
            pageNo = 1
            loadedPage = 0
            getContent()
            // The header is finished here, not in the request callback; the grid updates on its
            // own when the page arrives.
            shop_refresh.finishRefresh(10)
        }
        shop_refresh.setOnLoadMoreListener {
            pageNo = loadedPage + 1
            getContent()
            shop_refresh.finishLoadMore(10)
        }
    }

    // Gives the shared dialog1 a freshly inflated menu each time it opens and pins it to the top
    // of the screen. Each entry dismisses the dialog before navigating or dialing.
    private fun showFunctionDialog() {
        val d: Display = windowManager.defaultDisplay
        val width: Int = d.width
        val height: Int = d.height

        val view: View = LayoutInflater.from(this@ShopActivity)
            .inflate(R.layout.dialog_goods_function, null)
        // dialog1 is built in initView before the menu button gets its listener, so it exists
        // whenever this runs.
        dialog1!!.setContentView(view)
        val window: Window? = dialog1!!.window
        window!!.setGravity(Gravity.TOP)
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Half the display height minus 300 px; on a display 1920 px tall the menu is 960 - 300 =
        // 660 px high.
        lp.height = height / 2 - 300
        lp.x = 0
        lp.y = 0
        window!!.attributes = lp
        dialog1!!.show()

        val iv_cancel: ImageView = view.findViewById(R.id.dialog_goods_function_iv_cancel)
        val rl_message: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_message)
        val rl_home: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_home)
        val rl_mine: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_mine)
        val rl_shop_car: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_shop_car)
        val rl_service: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_service)
        val rl_feedback: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_feedback)
        iv_cancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
            }
        })
        rl_message.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
                OpenActManager.get().goActivity(this@ShopActivity, SystemMessageActivity::class.java)
            }
        })
        rl_home.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
                OpenActManager.get().goActivity(this@ShopActivity, MainActivity::class.java)
            }
        })
        // Opens MainActivity with MainTab.MINE_TAB under the "tab" key of a nested "bundle" extra,
        // the same shape shopCar uses for the cart tab.
        rl_mine.setOnClickListener {
            dialog1!!.dismiss()
            val intent: Intent = Intent(this@ShopActivity, MainActivity::class.java)
            val bundle: Bundle = Bundle()
            bundle.putParcelable("tab", MainTab.MINE_TAB)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }
        rl_shop_car.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
                shopCar()
            }
        })
        rl_service.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
                // Called without a number, unlike the header call button, which passes
                // servicePhone.
                TelPhoneUtils.telPhone(this@ShopActivity)
            }
        })
        rl_feedback.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
                OpenActManager.get().goActivity(this@ShopActivity, FeedbackAddActivity::class.java)
            }
        })
    }

    // Sends MainActivity the SHOP_CAR_TAB value in the same nested-bundle form as the mine entry
    // in the menu.
    private fun shopCar() {
        val intent: Intent = Intent(this@ShopActivity, MainActivity::class.java)
        val bundle: Bundle = Bundle()
        bundle.putParcelable("tab", MainTab.SHOP_CAR_TAB)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    // Adds one tab per shopTypeList entry and then labels them by index, so tab i maps back to
    // shopTypeList[i] in the type tab listener. TabLayout selects the first tab added to an empty
    // layout; that fires the listener, which sets goodsTypeId from entry 0 and loads the grid.
    private fun initTab() {
        for (i in shopTypeList.indices) {
            shop_tablayout.addTab(shop_tablayout.newTab())
        }

        for (i in shopTypeList.indices) {
            shop_tablayout.getTabAt(i)!!.text = shopTypeList.get(i)!!.goodsTypeName
        }
    }

    // Goods types in the order the server returned them; positions in shop_tablayout index into
    // this list.
    private var shopTypeList: MutableList<GoodsShopTypeListEntityItem> =
        ArrayList<GoodsShopTypeListEntityItem>()


    // The version check runs first, so a matching version never builds this page: it hands shopId
    // to ShopRecActivity and finishes.
    override fun initView() {
        setStatusBarWhite()
        val versionId: Int = spUtils.getInt("versionId", -1)

        shopId = intent.getStringExtra("shopId")
        customerId = spUtils.getString("customerId")


        if (versionId == Constants.VERSION_ID) {
            val intent: Intent = Intent(this, ShopRecActivity::class.java)
            intent.putExtra("shopId", shopId)
            startActivity(intent)
            finish()
            return
        }

        // Created once and reused by every showFunctionDialog call; its window gets translucent
        // status and navigation flags before any content is set.
        dialog1 = Dialog(this, R.style.ActionSheetDialogTopStyle)
        dialog1!!.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        dialog1!!.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        shop_iv_function.setOnClickListener {
            showFunctionDialog()
        }
        shop_iv_finish.setOnClickListener {
            finish()
        }
        shop_tv_favorite.setOnClickListener {
            changeCollectState()
        }
        shop_ll_input.setOnClickListener {
            searchGoods()
        }
        shop_tv_copy.setOnClickListener {
            // Address fields are read at click time, so a tap before shop info arrives passes an
            // empty string and copy does nothing.
            copy(shopAddress ?: "")
        }
        shop_tv_address.setOnClickListener {
            location(longitudeX ?: "", dimensionY ?: "", shopAddress ?: "")
        }
        shop_iv_call.setOnClickListener {
            TelPhoneUtils.telPhone(this, servicePhone)
        }
        // Html.fromHtml turns the font tag into a colored span, so only part of the title takes
        // the accent color.
        shop_tv_recom.text = Html.fromHtml("商家<font color='#AF1A14'>力荐</font>")

        collapsingToolbarLayout.title = ""

        // Each adapter is given the same list object that the request callbacks fill, so those
        // callbacks only add items and call notifyDataSetChanged.
        recomGoodsAdapter = ShopRecomGoodsAdapter(this@ShopActivity, recomGoodsList)
        val recomSpacing: HashMap<String,Int> = HashMap<String,Int>()
        recomSpacing.put("left_decoration",30)
        shop_rv_goods_recom.addItemDecoration(
            RecyclerViewSpacesItemDecoration(recomSpacing)
        )
        shop_rv_goods_recom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        shop_rv_goods_recom.adapter = recomGoodsAdapter

        shopGoodsAdapter = ShopGoodsAdapter(this@ShopActivity, goodsList)
        val goodsSpacing: HashMap<String,Int> = HashMap<String,Int>()
        goodsSpacing.put("top_decoration",30)
        goodsSpacing.put("left_decoration",20)
        goodsSpacing.put("right_decoration",20)
        shop_rv_goods.addItemDecoration(
            RecyclerViewSpacesItemDecoration(goodsSpacing)
        )
        // Two columns; the spacing map above gives each cell top, left and right decoration
        // values.
        val manager: GridLayoutManager = GridLayoutManager(this, 2)
        shop_rv_goods.layoutManager = manager
        shop_rv_goods.adapter = shopGoodsAdapter

        // addListener must run after both adapters exist, because it sets their item click
        // listeners through !!.
        addListener()
        initRefresh()
        setAvatorChange()
        // These requests run independently. The grid's first page is not asked for here: it comes
        // from a kind or type tab being selected, or from refreshData when the integral probe
        // finds no tabs to build.
        requestForShopInfo()
        requestForGoodsType()
        requestForCollectState()
        requestForShopUrl()
        requestForRecomGoods()
        requestPensionGoods()
    }


    private var recomGoodsAdapter: ShopRecomGoodsAdapter? = null
    // Filled once by requestForRecomGoods; the recommendation adapter shows this list.
    private var recomGoodsList: MutableList<GoodsPageEntity> = ArrayList()

    private var shopGoodsAdapter: ShopGoodsAdapter? = null
    // Grid items across all loaded pages; cleared only by refreshData and pull-to-refresh, and
    // appended to by requestForGoodsList.
    private var goodsList: MutableList<GoodsPageEntity> = ArrayList()


    // Posts the favorite for shopId. isCollect flips to true and the label changes only in
    // onResult, not when the request is sent.
    private fun requestForCollectAdd() {
        OkGo.post<BaseResponse<Any>>(MainApi.Shop.shop_collect_add + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    isCollect = true
                    setFavoriteView()
                }
            })
    }

    // The delete URL carries a list of ids formatted by HttpUtils.listToString; here the list
    // holds only this shop.
    private fun requestForCollectCancel() {
        var shopIds: MutableList<String> = ArrayList<String>()
        shopIds.add(shopId!!)
        OkGo.delete<BaseResponse<Any>>(MainApi.Shop.shop_collect_cancel + "/" + HttpUtils.listToString(shopIds))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    isCollect = false
                    setFavoriteView()
                }
            })
    }

    // Seeds isCollect from the server when the page opens, so the first tap on the favorite button
    // sends the right add or cancel request.
    private fun requestForCollectState() {
        OkGo.get<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_state + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {

                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    isCollect = response.data!!
                    setFavoriteView()
                }
            })
    }

    // Entry point for refresh and load-more. It does not touch paging, so callers set pageNo
    // first.
    private fun getContent() {
        requestForGoodsList()
    }

    // pageNo is the page the next request asks for. loadedPage is the last page whose items were
    // appended, and is 0 while the grid is empty.
    private var pageNo: Int = 1
    private var loadedPage: Int = 0

    // Goods type filter for the normal grid. 0 means no filter, because requestForGoodsList sends
    // it only when it is non-zero and goodsKind is NORMAL.
    private var goodsTypeId: Long = 0

    // Stores the shop link in shopUrl, sending "isLine" = "Y"; unlike most requests here it leaves
    // the loading view alone.
    private fun requestForShopUrl() {
        OkGo.get<BaseResponse<String>>(MainApi.Shop.shop_url + "/" + shopId)
            .tag(this)
            .params("isLine","Y")
            .execute(object : JsonCallBack<BaseResponse<String>>() {
                override fun onSuccess(response: Response<BaseResponse<String>>) {

                }

                override fun onStart() {

                }

                override fun onResult(response: BaseResponse<String>) {
                    shopUrl = response.data
                }
            })
    }

    // Turns share outcomes into toasts by message code: 0 comes from onCancel and 1 from
    // onComplete. Any other value, such as the 2 sent by onError, falls to the last branch.
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> showToast("取消分享")
                1 -> showToast("分享成功")
                else -> showToast("你的手机未安装微信，请安装……")
            }
        }
    }

    // Loads up to 99 recommended normal goods in a single page. When total is 0 the row's
    // visibility is left untouched; it is set visible only when there are items to show.
    private fun requestForRecomGoods() {
        var goodsPageVo: GoodsPageVo = GoodsPageVo().apply {
            this.pageNo = 1
            this.pageSize = 99
            this.shopId = this@ShopActivity.shopId
            this.providerId = Constants.PROVIDER_ID
            this.goodsKind = GoodsKind.NORMAL.name
            this.recom = "1"
            this.dis = "N"
        }
        val json = Gson().toJson(goodsPageVo)
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    if (response.data!!.total == 0) {
                        return
                    }

                    shop_rl_recom.visibility = View.VISIBLE
                    // Items are appended rather than replaced; this request runs once, from
                    // initView.
                    recomGoodsList.addAll(response.data!!.getList())
                    recomGoodsAdapter!!.notifyDataSetChanged()
                }
            })
    }

    // Fetches the shop's top-level goods types (parentId 0). When the list is non-empty,
    // goodsTypeId starts at the first type and initTab builds the type tabs.
    private fun requestForGoodsType() {
        OkGo.get<BaseResponse<GoodsShopTypeListEntity>>(MainApi.Goods.goods_shop_type_list + "/" + shopId)
            .tag(this)
            .params("parentId", 0)
            .execute(object : JsonCallBack<BaseResponse<GoodsShopTypeListEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<GoodsShopTypeListEntity>>) {
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<GoodsShopTypeListEntity>) {
                    shopTypeList.addAll(response.data!!)

                    if(response.data!=null&&!response.data!!.isEmpty()){
                        goodsTypeId = response.data!![0].goodsTypeId
                        initTab()
                    }


                }
            })
    }

    // Set by requestPensionGoods when its probe finds any pension goods. It decides whether the
    // kind bar has a pension tab, and so what kind index 1 selects.
    private var havePensionGoods: Boolean = false
    // Kind sent with every grid request; only the kind tab listener changes it.
    private var goodsKind: String = GoodsKind.NORMAL.name
    // Requests 20 goods of page pageNo for the current goodsKind. Example: on the normal tab with
    // goodsTypeId 12 and pageNo 2, the body carries both values; on the pension or integral tab
    // goodsTypeId is left out even if it is set.
    private fun requestForGoodsList() {
        var goodsPageVo: GoodsPageVo = GoodsPageVo().apply {
            this.pageNo = this@ShopActivity.pageNo
            this.pageSize = 20
            this.shopId = this@ShopActivity.shopId
            this.dis = "N";
            this.goodsKind = this@ShopActivity.goodsKind
            this.providerId = Constants.PROVIDER_ID
            if (this@ShopActivity.goodsKind == GoodsKind.NORMAL.name && goodsTypeId!=0L) {
                this.goodsTypeId = this@ShopActivity.goodsTypeId
            }
        }
        var json = Gson().toJson(goodsPageVo)
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                override fun onStart() {
                }

                override fun onFinish() {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    // An empty result still notifies the adapter, so a list that refreshData just
                    // cleared is drawn empty.
                    if (response.data!!.total == 0) {
                        this@ShopActivity.shopGoodsAdapter!!.notifyDataSetChanged()
                        return
                    }
                    // Results are appended only while currPage is within totalPage. A load-more
                    // past the last page appends nothing, and is asked for again next time.
                    when (response.data!!.currPage <= response.data!!.totalPage) {
                        true -> {
                            goodsList.addAll(response.data!!.getList())
                            // loadedPage moves only when items were appended, so the next
                            // load-more asks for the page after this one.
                            loadedPage = pageNo
                            shopGoodsAdapter!!.notifyDataSetChanged()
                        }
                        else -> {

                        }
                    }
                }
            })
    }

    // Fills the fields that the header buttons read and draws the logo, the banner and the shop
    // name.
    private fun requestForShopInfo() {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {

                }

                override fun onStart() {

                }


                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    var shopInfoNewEntity: ShopInfoNewEntity? = response.data
                    // servicePhone1 wins; cellphone is used only when servicePhone1 is null, not
                    // when it is empty.
                    this@ShopActivity.servicePhone = shopInfoNewEntity!!.servicePhone1?:shopInfoNewEntity!!.cellphone
                    this@ShopActivity.longitudeX = shopInfoNewEntity!!.longitudeX?:""
                    this@ShopActivity.dimensionY = shopInfoNewEntity!!.dimensionY?:""
                    val province =  shopInfoNewEntity!!.province?:""
                    val city =  shopInfoNewEntity!!.city?:""
                    val area =  shopInfoNewEntity!!.area?:""
                    this@ShopActivity.shopAddress = shopInfoNewEntity!!.shopAddress?:""
                    // Parts are joined with no separator, and null parts count as empty. With
                    // province "A", a null city, area "C" and address "D", the label reads "ACD".
                    shop_tv_address.setText(province + city + area + shopAddress)
                    Glide.with(this@ShopActivity)
                        .load(shopInfoNewEntity!!.logo)
                        .into(shop_iv_logo)
                    setDataForView(shopInfoNewEntity!!)


                }
            })


    }

    // Fades the toolbar background as the app bar collapses. percent is the scrolled distance over
    // totalScrollRange: a verticalOffset of -150 with a range of 300 gives 0.5, which is passed
    // with colorPrimary to ConvertUtil.changeAlpha.
    private fun setAvatorChange() {
        shop_appbar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener(
                fun(
                    appBarLayout: AppBarLayout?,
                    verticalOffset: Int
                ) {
                    val absoluteValue: Float = Math.abs(verticalOffset * 1.0f)
                    val percent: Float = absoluteValue / appBarLayout!!.totalScrollRange
                    toolbar.setBackgroundColor(
                        ConvertUtil.changeAlpha(
                            resources.getColor(R.color.colorPrimary),
                            percent
                        )
                    )
                })
        )
    }

    // Opens no map when either coordinate is empty. Otherwise both must parse as doubles, and they
    // go to CommUtil.goMap longitude first, then dimensionY.
    private fun location(longitudeX: String, dimensionY: String, shopAddress: String) {
        if (TextUtils.isEmpty(longitudeX) || TextUtils.isEmpty(dimensionY)) {
            return
        }

        CommUtil.goMap(this, longitudeX.toDouble(), dimensionY.toDouble(), shopAddress)

    }

    // An empty address is ignored, so neither the clipboard nor the toast is touched before shop
    // info has arrived.
    private fun copy(shopAddress: String) {
        if (TextUtils.isEmpty(shopAddress)) {
            return
        }
        val clipboard: ClipboardManager =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = shopAddress
        ToastUtils.showToast(this, "地址已复制")
    }

    private fun searchGoods() {
        val intent: Intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }

    // Chooses the request from the last state the server confirmed, not from the label text.
    private fun changeCollectState() {
        if (!isCollect) {
            requestForCollectAdd()
        } else {
            requestForCollectCancel()
        }
    }

    // The only place the favorite label and its background are set; each of the three collect
    // requests calls it from its result.
    private fun setFavoriteView() {
        when (isCollect) {
            true -> {
                shop_tv_favorite.setText("已收藏")
                shop_tv_favorite.setBackgroundResource(R.drawable.bg_solid_rec_orange1_10)
            }
            else -> {
                shop_tv_favorite.setText("收藏+")
                shop_tv_favorite.setBackgroundResource(R.drawable.bg_solid_rec_orange_10)
            }
        }
    }

    private var dialog1: Dialog? = null

    // Stores shopName and shows the banner and the name; it is called only from the shop info
    // result.
    private fun setDataForView(shopInfoNewEntity: ShopInfoNewEntity) {
        this.shopName = shopInfoNewEntity!!.shopName
        Glide.with(this)
            .load(shopInfoNewEntity!!.shopBanner)
            .into(shop_iv_banner)
        shop_tv_name.setText(shopName)
    }

    // Wires both tab bars and both adapters. A change on either tab bar ends in refreshData, so
    // the grid is cleared and restarts at page 1.
    private fun addListener() {
        shop_tab_kind.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                var index: Int = tab!!.position
                var tabAt: TabLayout.Tab? = shop_tab_kind.getTabAt(index)
                tabAt!!.select()
                // With pension goods the kind tabs are normal, pension, integral; without them,
                // normal then integral, or only normal and pension-labeled tabs when no integral
                // goods exist.
                when (index) {
                    0 -> goodsKind = GoodsKind.NORMAL.name
                    // Without pension goods the second tab is the integral tab
                    1 -> goodsKind = if (havePensionGoods) GoodsKind.PENSION.name else GoodsKind.INTEGRAL.name
                    2 -> goodsKind = GoodsKind.INTEGRAL.name
                    else -> {
                        goodsKind = GoodsKind.NORMAL.name
                    }
                }

                // Goods types filter only normal goods, so their tab bar is hidden on the other
                // kind tabs.
                when (index == 0) {
                    true -> {

                        shop_tablayout.visibility = View.VISIBLE
                    }
                    else -> {

                        shop_tablayout.visibility = View.GONE
                    }
                }
                refreshData()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
        shop_tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The position indexes shopTypeList directly, because initTab built the tabs in
                // list order.
                goodsTypeId = shopTypeList[tab.position].goodsTypeId
                refreshData()

            }

        })


        // Normal goods open GoodsDetailsActivity and any other kind opens
        // GoodsDetailsIntegralActivity; both receive goodsNo and shopId.
        shopGoodsAdapter!!.setOnItemClickListener(object : ShopGoodsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var goodsNo: String? = goodsList[position].goodsNo
                var intent: Intent? = null
                if(goodsList[position].goodsKind == GoodsKind.NORMAL.name){
                    intent = Intent(this@ShopActivity, GoodsDetailsActivity::class.java)
                }else{
                    intent = Intent(this@ShopActivity, GoodsDetailsIntegralActivity::class.java)
                }

                intent!!.putExtra("goodsNo", goodsNo)
                intent!!.putExtra("shopId", shopId)
                startActivity(intent!!)
            }


        })

        // Same routing as the grid, but it reads the item from recomGoodsList.
        recomGoodsAdapter!!.setOnItemClickListener(object :
            ShopRecomGoodsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                var goodsNo: String? = recomGoodsList[position].goodsNo
                var intent: Intent? = null
                if(recomGoodsList[position].goodsKind == GoodsKind.NORMAL.name){
                    intent = Intent(this@ShopActivity, GoodsDetailsActivity::class.java)
                }else{
                    intent = Intent(this@ShopActivity, GoodsDetailsIntegralActivity::class.java)
                }
                intent!!.putExtra("goodsNo", goodsNo)
                intent!!.putExtra("shopId", shopId)
                startActivity( intent!!)
            }
        })
    }

    // Asks for a single item only to learn whether the shop has any pension goods; only total is
    // read.
    private fun requestPensionGoods() {
        var goodsPageVo: GoodsPageVo = GoodsPageVo().apply {
            this.pageNo = 1
            this.pageSize = 1
            this.providerId = Constants.PROVIDER_ID
            this.shopId = this@ShopActivity.shopId
            this.goodsKind = GoodsKind.PENSION.name
        }

        var json = Gson().toJson(goodsPageVo)
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    // The integral probe is started before havePensionGoods is set below, but
                    // execute is asynchronous, so its result is handled after this callback
                    // returns and sees the updated flag.
                    requestIntegralGoods()
                    if(response.data!!.total == 0){
                        return
                    }

                    havePensionGoods = true
                }
            })
    }

    // The second probe, and the one that builds the kind tabs, because only now are both answers
    // known.
    private fun requestIntegralGoods() {
        var goodsPageVo: GoodsPageVo = GoodsPageVo().apply {
            this.pageNo = 1
            this.pageSize = 1
            this.shopId = this@ShopActivity.shopId
            this.providerId = Constants.PROVIDER_ID
            this.goodsKind = GoodsKind.INTEGRAL.name
        }

        var json = Gson().toJson(goodsPageVo)
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    if(response.data!!.total == 0){
                        // Without integral goods the kind bar gets tabs only when pension goods
                        // exist; otherwise it stays empty.
                        if(havePensionGoods){
                            shop_tab_kind.addTab(shop_tab_kind.newTab().setText("普通商品"))
                            shop_tab_kind.addTab(shop_tab_kind.newTab().setText("豆豆商品"))
                            var tabAt: TabLayout.Tab? = shop_tab_kind!!.getTabAt(0)
                            tabAt!!.select()
                        } else if (shopTypeList.isEmpty()) {
                            refreshData()
                        }
                        return
                    }
                    // The order of these tabs fixes the index-to-kind mapping in addListener.
                    shop_tab_kind.addTab(shop_tab_kind.newTab().setText("普通商品"))
                    if(havePensionGoods){
                        shop_tab_kind.addTab(shop_tab_kind.newTab().setText("豆豆商品"))
                    }
                    shop_tab_kind.addTab(shop_tab_kind.newTab().setText("积分商品"))
                    // Adding the first tab to an empty TabLayout has already selected it and fired
                    // onTabSelected, which loaded the normal grid; this select then only counts as
                    // a reselect.
                    var tabAt: TabLayout.Tab? = shop_tab_kind!!.getTabAt(0)
                    tabAt!!.select()
                }
            })
    }

    // Used by tab changes and by the no-tabs case. The list is cleared before the request, so a
    // result with total 0 leaves the grid empty.
    private fun refreshData() {
        goodsList.clear()
        pageNo = 1
        loadedPage = 0
        requestForGoodsList()
    }


    // The share callbacks only post a message code; the handler turns each code into a toast.
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        handler.sendEmptyMessage(1)
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        handler.sendEmptyMessage(2)
    }

    override fun onCancel(platform: Platform, i: Int) {
        handler.sendEmptyMessage(0)
    }

}
