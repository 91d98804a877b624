/*
 * Lets the user browse a paged goods list filtered by goods kind, category, price band and sort
 * order, and switch to a paged shop search. initView reads intent extras, wires clicks and
 * adapters, loads the saved search history and sends the first goods request. goodsList, shopList
 * and the history list are shared with their adapters, so requests append to them and notify,
 * while callers clear the list and reset pageNo first. The first flag picks the goods path: before
 * a search is submitted, requests use the stored term; after it, refreshes and sort taps re-read
 * the input box and record the term in history.
 */
package cn.solnedex.activity.welfare

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.DoudouGoodsSearchAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.SearchBusinessAdapter
import cn.solnedex.adapter.SearchHistoryAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.shop.SearchShopListEntity
import cn.solnedex.entity.shop.SearchShopListVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.Constants
import cn.solnedex.util.FileKit

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The goods and shop tabs share one pageNo counter; each path resets it to 1 when it clears its
 * list, and load-more advances it.
 */
class DoudouSearchActivity : BaseActivity(), View.OnClickListener {
    private var searchGoodsAdapter: DoudouGoodsSearchAdapter? = null
    private var searchBusinessAdapter: SearchBusinessAdapter? = null
    private var shopId: String? = null
    /**
     * 1-based page index sent with each request; load-more increments it and the error handlers
     * step it back, but never below 1.
     */
    private var pageNo: Int = 1
    private val pageSize: Int = 20
    /**
     * Never changed in this class, so every goods row carries -1 as its specId.
     */
    private var specId: Long = -1
    private var shopList: MutableList<SearchShopListEntity> = mutableListOf()

    /**
     * Direction the next tap on the active sort column will pick; the sales and discount columns
     * share it.
     */
    private var isAsc: Boolean = false
    private var isShop: Boolean = false
    /**
     * SALE_NUM, GOODS_DISCOUNT or empty; with searchOrderType also empty, the request falls back
     * to creation-date order.
     */
    private var searchSortType: String = ""
    private var searchOrderType: String = ""
    /**
     * Sent as goodsName; only requestForGoodsSearch sets it, so before the first search it stays
     * empty and no name filter is sent.
     */
    private var content: String = ""
    /**
     * True until search() runs; while true, goods requests skip reading the input box and updating
     * the history.
     */
    private var first = true

    private var SALE_NUM = "SALE_NUM" //购买量排序
    private var GOODS_DISCOUNT = "GOODS_DISCOUNT" //折扣排序
    private var ASC = "ASC"
    private var DESC = "DESC"


    override fun getResourceId(): Int {
        return R.layout.activity_doudou_search
    }

    override fun initView() {
        // -1 means no category extra was passed, and requestForGoodsList then leaves
        // platformGoodsTypeId unset.
        platformTypeId = intent.getLongExtra("platformTypeId", -1)
        goodsKind = intent.getStringExtra("goodsKind")?:GoodsKind.PENSION.name
        var goodsTypeName = intent.getStringExtra("goodsTypeName")
        // A non-empty goodsTypeName wins; otherwise INTEGRAL gets the points-zone title and every
        // other kind the doudou-zone title.
        findViewById<TextView>(R.id.title_top_tv_name).text = if (TextUtils.isEmpty(goodsTypeName)){
            if (goodsKind == GoodsKind.INTEGRAL.name){
                "积分专区"
            }else{
                "豆豆专区"
            }
        }else{
            goodsTypeName
        }

        shopId = intent.getStringExtra("shopId")
        // When opened for one shop, the shop tab is hidden so only goods can be searched.
        if (!TextUtils.isEmpty(shopId)) {
            findViewById<RelativeLayout>(R.id.search_rl4).visibility = View.GONE
        }
        // Label for price band 1, which setPriceItem maps to the bounds 0 and 499.
        findViewById<TextView>(R.id.doudou_search_tv_1).text = "<500"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.search_iv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.search_tv_submit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl4).setOnClickListener(this)
        findViewById<ImageView>(R.id.search_iv_history).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_all).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_4).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_5).setOnClickListener(this)

        // Both adapters hold the activity's own lists, so requests only mutate those lists and
        // notify the adapter.
        searchBusinessAdapter = SearchBusinessAdapter(this, shopList)
        searchGoodsAdapter = DoudouGoodsSearchAdapter(this, goodsList)
        findViewById<RecyclerView>(R.id.search_rv_commodity).layoutManager =
            LinearLayoutManager(this)
        // 给RecyclerView 设置适配器
        findViewById<RecyclerView>(R.id.search_rv_commodity).adapter = searchGoodsAdapter

        // The shop list starts hidden; setItem(3) is what shows it.
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).visibility = View.GONE
        val spaceMap = HashMap<String, Int>()
        spaceMap["bottom_decoration"] = 50
        findViewById<RecyclerView>(R.id.search_rv_shop).addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                spaceMap
            )
        )
        findViewById<RecyclerView>(R.id.search_rv_shop).layoutManager =
            LinearLayoutManager(this)
        // 给RecyclerView 设置适配器
        findViewById<RecyclerView>(R.id.search_rv_shop).adapter = searchBusinessAdapter
        // The cast yields null when nothing has been saved under "search_history". An empty list
        // is used then, so the adapter holds the same list that searches add to.
        itemHistoryList = FileKit.getObject(
            this@DoudouSearchActivity,
            "search_history"
        ) as MutableList<String>? ?: ArrayList()
        searchHistoryAdapter = SearchHistoryAdapter(this, itemHistoryList)
        // Wrapping row layout, so history terms flow across several lines like tags.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //设置主轴排列方式
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.search_rv_history).layoutManager =
            flexboxLayoutManager
        // 给RecyclerView 设置适配器
        findViewById<RecyclerView>(R.id.search_rv_history).adapter = searchHistoryAdapter
        addListener()
        initRefresh()

        // The first load runs with first still true, so it uses the empty term and all default
        // filters.
        requestForGoodsList()
    }

    private fun addListener() {
        searchGoodsAdapter!!.setOnItemClickListener(object :
            DoudouGoodsSearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, shopId: String?, goodsNo: String?) {

                val intent = Intent(this@DoudouSearchActivity, GoodsDetailsIntegralActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
        // Returning false leaves the editor action unconsumed, so the keyboard still handles it
        // after the search starts.
        findViewById<EditText>(R.id.search_et_input).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    search()
                }
            }
            false
        }
        searchHistoryAdapter!!.setOnItemClickListener(object : SearchHistoryAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The term is copied into the box because search reaches requestForGoodsSearch,
                // which reads the term from the box and not from the history entry.
                findViewById<EditText>(R.id.search_et_input).setText(itemHistoryList!![position])
                search()
            }
        })
    }

    private fun initRefresh() {
        // Pull to refresh restarts at page 1. In search mode refreshForGoods clears and resets
        // again, then re-reads the input box, which also moves the term to the front of the
        // history.
        findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).setOnRefreshListener {
            goodsList.clear()
            pageNo = 1
            if (first){
                requestForGoodsList()
            } else {
                refreshForGoods()
            }
            // finishRefresh with a delay in milliseconds ends the spinner almost at once instead
            // of waiting for the reply.
            findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).finishRefresh(10)
        }
        findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).setOnLoadMoreListener {
            pageNo += 1
            // pageNo was already advanced, and steps back if the request fails. Both modes fetch
            // the next page with the stored term, so the input box is not re-read.
            if (first){
                requestForGoodsList()
            } else {
                requestForGoodsList()
            }
            findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).finishLoadMore(10)
        }
        // The shop list pages with the same pageNo as goods, and requestForShop reads the term
        // from the input box on every page.
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).setOnRefreshListener {
            shopList.clear()
            pageNo = 1
            requestForShop()
            findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).finishRefresh(10)
        }
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).setOnLoadMoreListener {
            pageNo += 1
            requestForShop()
            findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).finishLoadMore(10)
        }
    }

    /**
     * Used by search(); with first false it goes through requestForGoodsSearch, so the typed term
     * is checked and stored before the request.
     */
    private fun refreshForGoods() {
        goodsList.clear()
        pageNo = 1
        if (first){
            requestForGoodsList()
        } else {
            requestForGoodsSearch()
        }
    }

    /**
     * Builds a GoodsPageVo from the current filter fields and pageNo, posts it as JSON and appends
     * the returned page to goodsList. Whether goodsList was cleared first is up to the caller;
     * this method only appends.
     */
    private fun requestForGoodsList(){
        val vo = GoodsPageVo()
        vo.providerId = Constants.PROVIDER_ID
        vo.goodsPlatform = "Y"
        vo.pageNo = pageNo
        vo.pageSize = pageSize
        vo.dis = "N"
        vo.stock = "N"
        vo.goodsKind = goodsKind

        if (!TextUtils.isEmpty(content)) {
            vo.goodsName = content
        }

        // Example: opened with platformTypeId 12, the request carries platformGoodsTypeId 12; the
        // default -1 sends none.
        if (platformTypeId != -1L){
            vo.platformGoodsTypeId = platformTypeId
        }
        // Joins the band bounds with an underscore: band 2 gives "500_1000", band 5 gives "10001_"
        // with nothing after the underscore, and band 0 leaves both empty so no priceRange is
        // sent.
        if (!TextUtils.isEmpty(pensionAmountStart) || !TextUtils.isEmpty(pensionAmountEnd)){
            vo.priceRange = "$pensionAmountStart" + "_" + "$pensionAmountEnd"

        }
        // With a sort order chosen, it sends "saleNum_" plus that order in lowercase, e.g. DESC
        // gives "saleNum_desc". The discount column uses the "goodsDiscount" prefix. With no order
        // chosen, it falls back to "createDate_desc".
        if (!TextUtils.isEmpty(searchOrderType)){
            vo.sort = (if (searchSortType == GOODS_DISCOUNT) "goodsDiscount" else "saleNum") + "_" + searchOrderType.lowercase()
        }else{
            vo.sort = "createDate" + "_" + "desc"
        }

        val json = Gson().toJson(vo)
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onStart() {
                }

                override fun onFinish() {
                }
                // A null list in the response is handled as a page with no rows.
                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    val model: BasePageResponse<GoodsPageEntity> = response.data

                    // With no rows, the history panel shows only if there is history, and the
                    // adapter is still notified so a list cleared by the caller redraws empty.
                    if (model.list == null) {
                        if (itemHistoryList.isNullOrEmpty()){
                            // Keeps itemHistoryList non-null, since later code uses it with !!.
                            itemHistoryList = itemHistoryList ?: ArrayList()
                            findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.VISIBLE
                        }
                        searchGoodsAdapter!!.notifyDataSetChanged()
                        return
                    }
                    findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.GONE
                    // Each entity is flattened into a map keyed by field name, the row shape
                    // DoudouGoodsSearchAdapter receives; null text fields become empty strings.
                    model.list.indices.forEach {
                        val e = model.list[it]
                        val map = java.util.HashMap<String, Any>()
                        map["shopId"] = model.list[it].shopId
                        map["goodsName"] = model.list[it].goodsName ?: ""
                        map["goodsNo"] = model.list[it].goodsNo
                        map["goodsImg"] = model.list[it].goodsImg ?: ""
                        map["goodsKind"] = model.list[it].goodsKind
                        map["goodsTips"] = model.list[it].goodsTips ?: ""
                        map["goodsStock"] = model.list[it].goodsStock
                        map["saleNum"] = model.list[it].saleNum
                        map["isOpenMerchantPrice"] = model.list[it].isOpenMerchantPrice
                        map["merchantPrice"] = model.list[it].merchantPrice
                        map["specId"] = specId
                        // A constant 0.0 for every row; the pension and integral amounts below are
                        // stored as doubles.
                        map["goodsVipAmount"] = 0.0
                        map["goodsDiscount"] = e.goodsDiscount
                        map["goodsAmount"] = model.list[it].goodsAmount
                        map["pensionAmount"] = model.list[it].pensionAmount.toDouble()
                        map["integralAmount"] = model.list[it].integralAmount.toDouble()
                        goodsList.add(map)
                    }
                    searchGoodsAdapter!!.notifyDataSetChanged()
                }
                override fun onError(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {
                    super.onError(response)
                    // pageNo was advanced before a load-more request; stepping it back lets the
                    // next load-more ask for the same page again, and the check keeps it at 1 or
                    // more.
                    if (pageNo > 1) pageNo -= 1
                }
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }
            });
    }

    /**
     * Reads the typed term into content, moves it to the front of the history, saves the history,
     * then requests the page through requestForGoodsList.
     */
    private fun requestForGoodsSearch() {
        content = findViewById<EditText>(R.id.search_et_input).text.toString()
        // An empty box shows a prompt and stops; notifying the adapter redraws goodsList, which
        // callers have already cleared.
        if (content == "") {
            showToast("请输入搜索内容！")
            searchGoodsAdapter!!.notifyDataSetChanged()
            return
        }
        if (itemHistoryList == null) {
            itemHistoryList = ArrayList()
        }
        // Removing an existing copy first means a repeated term moves to the front instead of
        // appearing twice.
        if (itemHistoryList!!.contains(content)){
            itemHistoryList!!.remove(content)
        }
        // With 21 entries the last is dropped before the new term goes in front, so the list holds
        // at most 21; with 20 or fewer nothing is dropped.
        if (itemHistoryList!!.size > 20){
            itemHistoryList!!.removeAt(itemHistoryList!!.size-1)
        }
        itemHistoryList!!.add(0, content)
        searchHistoryAdapter!!.notifyDataSetChanged()
        // Writes the whole list under "search_history", the key initView reads back on the next
        // launch.
        FileKit.save(this, itemHistoryList, "search_history")
        requestForGoodsList()
    }

    /**
     * Unlike the goods path, this reads the term from the input box on every call, load-more
     * included, and leaves the history alone. The local content shadows the field, so the goods
     * term is unchanged.
     */
    private fun requestForShop() {
        val content = findViewById<EditText>(R.id.search_et_input).text.toString()
        if (content == "") {
            showToast("请输入搜索内容！")
            searchBusinessAdapter!!.notifyDataSetChanged()
            return
        }
        val vo = SearchShopListVo()
        vo.content = content
        vo.providerId = Constants.PROVIDER_ID
        vo.pageNo = pageNo
        vo.pageSize = pageSize
        val json = Gson().toJson(vo)
        OkGo.post<BaseResponse<BasePageResponse<SearchShopListEntity>>>(MainApi.Shop.shop_list)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<SearchShopListEntity>>>() {
                override fun onStart() {
                    // Only the shop request shows the shared loading view; onFinish hides it
                    // again.
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }
                override fun onResult(response: BaseResponse<BasePageResponse<SearchShopListEntity>>) {
                    // A null list appends nothing, but the adapter is still notified.
                    response.data.list?.let { shopList.addAll(it) }
                    searchBusinessAdapter!!.notifyDataSetChanged()
                }
                override fun onError(response: Response<BaseResponse<BasePageResponse<SearchShopListEntity>>>) {
                    super.onError(response)
                    if (pageNo > 1) pageNo -= 1
                }
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<SearchShopListEntity>>>) {

                }
            });
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> { //返回
                finish()
            }
            R.id.doudou_search_rl_all -> {
                setPriceItem(0)
            }
            R.id.doudou_search_rl_1 -> {
                setPriceItem(1)
            }
            R.id.doudou_search_rl_2 -> {
                setPriceItem(2)
            }
            R.id.doudou_search_rl_3 -> {
                setPriceItem(3)
            }
            R.id.doudou_search_rl_4 -> {
                setPriceItem(4)
            }
            R.id.doudou_search_rl_5 -> {
                setPriceItem(5)
            }
            R.id.search_iv_search -> { //商品搜索
                search()
            }
            R.id.search_tv_submit -> { //商品搜索
                search()
            }
            // The order icon for the sales tab is drawn on search_tv2.
            R.id.search_rl2 -> { //销量排序
                // setItem must run first: its clearState resets both column icons to the neutral
                // one, which would wipe an order icon set before it.
                setItem(1)
                // Toggle example: a first tap coming from another column gives DESC and sets isAsc
                // true; a second tap gives ASC and sets isAsc false; a third gives DESC again.
                if (searchSortType == SALE_NUM) {
                    searchOrderType = if (isAsc) ASC else DESC
                    isAsc = !isAsc
                } else {
                    searchOrderType = DESC
                    isAsc = true
                }
                if (searchOrderType == ASC) {
                    setAscState(findViewById(R.id.search_tv2))
                } else {
                    setDescState(findViewById(R.id.search_tv2))
                }
                searchSortType = SALE_NUM
                goodsInfo()
            }
            R.id.search_rl1 -> { //商品默认

                // Clearing both values makes requestForGoodsList sort by createDate_desc.
                searchOrderType = ""
                searchSortType = ""
                setItem(0)
                goodsInfo()
            }
            R.id.search_rl3 -> { //折扣排序
                setItem(2)
                if (searchSortType == GOODS_DISCOUNT) {
                    searchOrderType = if (isAsc) ASC else DESC
                    isAsc = !isAsc
                } else {
                    searchOrderType = DESC
                    isAsc = true
                }
                if (searchOrderType == ASC) {
                    setAscState(findViewById(R.id.search_tv3))
                } else {
                    setDescState(findViewById(R.id.search_tv3))
                }
                searchSortType = GOODS_DISCOUNT
                goodsInfo()
            }
            R.id.search_rl4 -> { //店铺
                // The sort state is cleared, so a goods request made before the next sort tap uses
                // the default order.
                searchOrderType = ""
                searchSortType = ""
                setItem(3)
                shopInfo()
            }
            R.id.search_iv_history -> { //删除历史记录
                showClearHistoryDialog()
            }
        }
    }

    /**
     * Maps a band index to start and end bounds, highlights that band, then clears goodsList and
     * reloads page 1. An index outside 0 to 5 only resets the highlight and reloads with the
     * previous bounds.
     */
    private fun setPriceItem(item : Int) {
        clearPriceState()
        when (item) {
            0 -> {
                pensionAmountStart = ""
                pensionAmountEnd = ""
                findViewById<RelativeLayout>(R.id.doudou_search_rl_all).setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.doudou_search_tv_all).setTextColor(resources.getColor(R.color.red1))
            }
            1 -> {
                pensionAmountStart = "0"
                pensionAmountEnd = "499"
                findViewById<RelativeLayout>(R.id.doudou_search_rl_1).setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.doudou_search_tv_1).setTextColor(resources.getColor(R.color.red1))
            }
            2 -> {
                pensionAmountStart = "500"
                pensionAmountEnd = "1000"
                findViewById<RelativeLayout>(R.id.doudou_search_rl_2).setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.doudou_search_tv_2).setTextColor(resources.getColor(R.color.red1))
            }
            3 -> {
                pensionAmountStart = "1000"
                pensionAmountEnd = "5000"
                findViewById<RelativeLayout>(R.id.doudou_search_rl_3).setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.doudou_search_tv_3).setTextColor(resources.getColor(R.color.red1))
            }
            4 -> {
                pensionAmountStart = "5000"
                pensionAmountEnd = "10000"
                findViewById<RelativeLayout>(R.id.doudou_search_rl_4).setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.doudou_search_tv_4).setTextColor(resources.getColor(R.color.red1))
            }
            5 -> {
                pensionAmountStart = "10001"
                pensionAmountEnd =""
                findViewById<RelativeLayout>(R.id.doudou_search_rl_5).setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.doudou_search_tv_5).setTextColor(resources.getColor(R.color.red1))
            }
        }
        goodsList.clear()
        pageNo = 1
        // Reloads through requestForGoodsList directly, so even in search mode the input box is
        // not re-read or added to the history.
        requestForGoodsList()
    }

    /**
     * Resets all six band chips to the unselected look before one is highlighted again.
     */
    private fun clearPriceState() {
        findViewById<RelativeLayout>(R.id.doudou_search_rl_all).setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_1).setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_2).setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_3).setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_4).setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.doudou_search_rl_5).setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<TextView>(R.id.doudou_search_tv_all).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<TextView>(R.id.doudou_search_tv_1).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<TextView>(R.id.doudou_search_tv_2).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<TextView>(R.id.doudou_search_tv_3).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<TextView>(R.id.doudou_search_tv_4).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<TextView>(R.id.doudou_search_tv_5).setTextColor(resources.getColor(R.color.text_gray_9))
    }

    /**
     * Indexes 0 to 2 show the goods list with that column highlighted, and 3 shows the shop list;
     * any other index does nothing.
     */
    private fun setItem(item: Int) {
        when (item) {
            0 -> {//商品综合
                setState(findViewById(R.id.search_tv1), findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
            }
            1 -> {//商品销量
                setState(findViewById(R.id.search_tv2), findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
            }
            2 -> {//商品折扣
                setState(findViewById(R.id.search_tv3), findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
            }
            3 -> {//商家
                setState(findViewById(R.id.search_tv4), findViewById<SmartRefreshLayout>(R.id.search_refresh_shop))
            }
        }
    }

    /**
     * clearState first hides both lists and greys all columns, so after this only the given column
     * and list are marked.
     */
    private fun setState(text:TextView, rv:SmartRefreshLayout){
        clearState()
        text.setTextColor(ContextCompat.getColor(this, R.color.red_store))
        rv.visibility = View.VISIBLE
    }

    /**
     * Besides the text colours, this hides both refresh layouts and puts the neutral icon back on
     * the sales and discount columns.
     */
    private fun clearState() {
        clearState(findViewById(R.id.search_tv1))
        clearState(findViewById(R.id.search_tv2))
        clearState(findViewById(R.id.search_tv3))
        clearState(findViewById(R.id.search_tv4))
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).visibility = View.GONE
        findViewById<TextView>(R.id.search_tv2).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_xl), null)
        findViewById<TextView>(R.id.search_tv3).setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_xl), null)
    }


    /**
     * Empties the shared list in place, so the adapter keeps the same reference, then saves the
     * empty list to the history file.
     */
    private fun clearSearchHistory() {
        itemHistoryList!!.clear()
        searchHistoryAdapter!!.notifyDataSetChanged()
        FileKit.save(this, itemHistoryList, "search_history")
    }

    private fun clearState(text: TextView) {
        text.setTextColor(ContextCompat.getColor(this, R.color.o_text))
    }

    private fun setDescState(text: TextView) {
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_desc), null)
    }

    private fun setAscState(text: TextView) {
        text.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.search_asc), null)
    }

    /**
     * Switching to shops resets the shared pageNo, so the goods tab also starts at page 1 when it
     * reloads.
     */
    private fun shopInfo() {
        shopList.clear()
        pageNo = 1
        isShop = true
        requestForShop()
    }

    /**
     * Before the first search it reloads with the stored term; after it, requestForGoodsSearch
     * re-reads the box and stops with a prompt if the box is empty.
     */
    private fun goodsInfo() {
        goodsList.clear()
        pageNo = 1
        isShop = false
        if (first){
            requestForGoodsList()
        } else {
            requestForGoodsSearch()
        }
    }

    /**
     * Leaves browse mode for good, since first is never set back to true; the history panel and
     * the price band row are hidden.
     */
    private fun search() {
        first = false
        findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.GONE
        findViewById<HorizontalScrollView>(R.id.doudou_search_section).visibility = View.GONE
        refreshForGoods()
    }

    /**
     * 显示删除所有历史记录的弹窗
     */

    private fun showClearHistoryDialog() {
        // The positive button dismisses the dialog, then clears and saves the history; the
        // negative button only dismisses.
        CustomDialog.Builder(this).setTitle("温馨提示").setMessage("确认删除全部历史记录")
            .setPositiveButton("确定"
            ) { di, _ ->
                di.dismiss()
                clearSearchHistory()
            }
            .setNegativeButton("取消"
            ) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    private var searchHistoryAdapter: SearchHistoryAdapter? = null
    /**
     * Null until initView loads it; after that it is the same list the history adapter shows.
     */
    private var itemHistoryList: MutableList<String>? = null
    /**
     * Rows built as maps in requestForGoodsList and shared with searchGoodsAdapter.
     */
    private var goodsList: MutableList<Map<String, Any>> = mutableListOf()
    /**
     * Defaults to PENSION; initView replaces it with the goodsKind extra when one is passed.
     */
    private var goodsKind:String = GoodsKind.PENSION.name //豆豆商品
    /**
     * Band bounds kept as strings; when both are empty no price filter is sent.
     */
    private var pensionAmountStart = ""
    private var pensionAmountEnd = ""
    private var platformTypeId = -1L //豆豆分类ID
}
