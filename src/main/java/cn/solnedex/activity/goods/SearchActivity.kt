/*
 * Searches either goods or shops, sending paged JSON POST requests through OkGo and appending each
 * page to a list shown in a RecyclerView inside its own SmartRefreshLayout. initView reads the
 * intent extras (shop id, platform category id, isShop), wires the adapters and listeners, then
 * picks the starting mode. The search key, sort tabs, type popup and pull-to-refresh all go
 * through goodsInfo or shopInfo, which clear the list and reset paging before requesting page 1.
 * Load-more instead asks for page loadedPage + 1. Both modes share pageNo and loadedPage, and read
 * the keyword from the input, falling back to its hint when the input is empty. Goods searches
 * also put the keyword at the head of a history list that FileKit saves under "search_history".
 */
package cn.solnedex.activity.goods

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.SearchBusinessAdapter
import cn.solnedex.adapter.SearchGoodsAdapter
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
import cn.solnedex.util.JAnalyticsEvent

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Each clickable header view registered in initView uses this activity as its listener, so every
 * tap is dispatched by view id in onClick.
 */
class SearchActivity : BaseActivity(), View.OnClickListener {

    private var searchBusinessAdapter: SearchBusinessAdapter? = null
    private var searchGoodsAdapter: SearchGoodsAdapter? = null
    private var searchHistoryAdapter: SearchHistoryAdapter? = null
    /**
     * Search keywords, newest first. It stays null until initView loads it or creates an empty
     * list; the rest of the code then dereferences it with !!.
     */
    private var itemHistoryList: MutableList<String>? =
        null

    /**
     * When the intent supplies this, goods searches send it as a filter and the newest-listed tab
     * (search_rl4) is hidden.
     */
    private var shopId: String? = null
    /**
     * pageNo is the page about to be requested; loadedPage is the last page whose results were
     * appended, 0 before any. Every reset sets them back to 1 and 0 together.
     */
    private var pageNo = 1
    private var loadedPage = 0

    private val pageSize = 20
    /**
     * The goods click handler indexes this list by adapter position, so it must hold the same rows
     * the adapter shows.
     */
    private var goodsList: MutableList<GoodsPageEntity> = ArrayList() //商品数据
    private var shopList: MutableList<SearchShopListEntity> = ArrayList() //店铺数据

    override fun getResourceId() = R.layout.activity_search

    /**
     * These field names are joined with ASC or DESC as "field_order" in requestForGoodsSearch,
     * e.g. "saleNum_desc".
     */
    private var SALE_NUM = "saleNum"//已售销量
    private var GOODS_DISCOUNT = "goodsDiscount"//优惠力度
    private var SHELF_UP_DATE = "createDate"//最新上架

    private var ASC = "asc"
    private var DESC = "desc"

    /** 搜索排序条件 **/
    private var searchSortType = ""	//排序字段
    /**
     * Both stay empty for the default tab; a sort parameter is sent only when both are non-empty.
     */
    private var searchOrderType = ""	//排序方式 升序/降序

    /**
     * Drives the next order and the arrow icon. The sales and discount tabs share it, and it is
     * reset to true whenever a tab switches from a different sort field.
     */
    private var isAsc = false

    /**
     * True until requestForGoodsSearch first runs. While it is true, goods refresh and load-more
     * request the unfiltered list through requestForGoodsList(GoodsPageVo()) with no keyword.
     */
    private var first = true
    /**
     * Chooses whether search() runs a shop or a goods query; it is set from the intent and again
     * by setType.
     */
    private var isShop = false

    private var platformTypeId = -1L // 平台商品分类id,-1需要隐藏平台分类参数

    /**
     * Labels for the type popup. Position 0 (goods) and position 1 (shops) are passed straight to
     * setType, so the order matters.
     */
    private val menuList: MutableList<String> = mutableListOf()

    /**
     * Kept so the popup can be dismissed when one of its entries is picked.
     */
    private var mNormalPopup: QMUIPopup? = null

    // 是否有平台分类id
    private fun isPlatformType(): Boolean {
        return platformTypeId != -1L
    }


    override fun initView() {
        // Both extras are read before any view setup, because the visibility and startup choices
        // below depend on them.
        platformTypeId = intent.getLongExtra("platformTypeId", -1L)
        shopId = intent.getStringExtra("shopId")
        if (!TextUtils.isEmpty(shopId)){
            // The newest-listed sort tab is hidden when the search is scoped to one shop.
            findViewById<RelativeLayout>(R.id.search_rl4).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.search_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.search_tv_type).setOnClickListener(this)
        //按钮
        findViewById<TextView>(R.id.search_tv_submit).setOnClickListener(this)
        //排序
        findViewById<RelativeLayout>(R.id.search_rl1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.search_rl4).setOnClickListener(this)
        //删除搜索历史
        findViewById<ImageView>(R.id.search_iv_history).setOnClickListener(this)
        // The order here fixes the index that showMenuDialog passes to setType.
        menuList.add("商品")
        menuList.add("店铺")

        searchBusinessAdapter = SearchBusinessAdapter(
            this, shopList
        )
        searchGoodsAdapter = SearchGoodsAdapter(
            this, goodsList
        )

        //设置item之间的间隔
        val map = HashMap<String, Int>()
        // The same spacing map is passed to the decorations of both the goods and the shop lists.
        map["bottom_decoration"] = 50

        findViewById<RecyclerView>(R.id.search_rv_commodity)
            .addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.search_rv_commodity).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.search_rv_commodity).adapter = searchGoodsAdapter
        // The shop list stays hidden until setType switches to shop mode.
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).visibility = View.GONE

        //设置item之间的间隔
        findViewById<RecyclerView>(R.id.search_rv_shop)
            .addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.search_rv_shop).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.search_rv_shop).adapter = searchBusinessAdapter


        // A null result means no history has been saved yet. It is replaced by an empty list so
        // that later !! dereferences have a list to work on.
        itemHistoryList = FileKit.getObject(this, "search_history") as MutableList<String>?
        if (itemHistoryList == null) { //第一次
            itemHistoryList = mutableListOf()
            findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.GONE
        } else {
            //有平台分类id，隐藏搜索历史
            if (isPlatformType()) {
                findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.VISIBLE
            }
        }
        // The history code below mutates itemHistoryList and then calls notifyDataSetChanged on
        // this adapter to redraw the chips.
        searchHistoryAdapter = SearchHistoryAdapter(
            this, itemHistoryList
        )
        // History chips flow left to right and wrap onto new rows.
        val manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START//主轴对齐方式

        findViewById<RecyclerView>(R.id.search_rv_history).layoutManager = manager
        findViewById<RecyclerView>(R.id.search_rv_history).adapter = searchHistoryAdapter

        // Both helpers dereference the adapters with !!, so they must run after the adapters are
        // created above.
        addListener()
        initRefresh()

        isShop = intent.getBooleanExtra("isShop",false)
        // Startup has three paths. In shop mode, setType(1) runs a shop search using the input or
        // its hint. With a platform category, requestForGoodsList runs directly, leaving first
        // true, so refreshes keep loading the category list and no history is recorded. Otherwise,
        // setType(0) runs goodsInfo, then requestForGoodsSearch, which sets first to false and
        // records the hint keyword in history.
        if (isShop){
            setType(1)
        }else{
            if (isPlatformType()){
                requestForGoodsList(GoodsPageVo())
            }else{
                setType(0)
            }
        }
    }

    private fun addListener() {
        searchGoodsAdapter!!.setOnItemClickListener(object :
            SearchGoodsAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                shopId: String?,
                goodsNo: String?
            ) {
                // The detail screen depends on the tapped item's goodsKind: NORMAL opens
                // GoodsDetailsActivity, and any other kind opens GoodsDetailsIntegralActivity.
                val intent =
                    if (goodsList[position].goodsKind == GoodsKind.NORMAL.name){
                        Intent(
                        this@SearchActivity,
                        GoodsDetailsActivity::class.java
                    )
                    } else{
                        Intent(
                            this@SearchActivity,
                            GoodsDetailsIntegralActivity::class.java
                        )
                    }
                // shopId and goodsNo here are the callback's parameters, not the activity's shopId
                // field.
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
        findViewById<EditText>(R.id.search_et_input).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                return false
            }
        })

        searchHistoryAdapter!!.setOnItemClickListener(object :
            SearchHistoryAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // The text is set first because search() and the request methods read the keyword
                // from this input, not from the tapped item.
                findViewById<EditText>(R.id.search_et_input).setText(
                    itemHistoryList!![i]
                )
                search()
            }
        })
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.search_iv_back -> {
                finish()
            }
            R.id.search_tv_type->{
                showMenuDialog()
            }
            R.id.search_tv_submit -> {
                search()
            }
            R.id.search_rl1 -> {
                // The default tab clears both sort fields, so the next goods request carries no
                // sort parameter.
                searchOrderType = ""
                searchSortType = ""
                setItem(0)
                goodsInfo()
            }

            R.id.search_rl2 -> {
                setItem(1)
                // Trace from another tab: the first tap sends saleNum_desc and sets isAsc to true,
                // drawing the asc icon. The second tap sends saleNum_asc and flips isAsc to false,
                // drawing the desc icon. The third tap sends saleNum_desc again. setItem(1) runs
                // first, so clearState has already reset both arrows to search_xl.
                if (searchSortType == SALE_NUM) {
                    searchOrderType = if (isAsc) ASC else DESC
                    isAsc = !isAsc
                } else {
                    searchOrderType = DESC
                    isAsc = true
                }
                if (isAsc)
                    setAscState(findViewById<TextView>(R.id.search_tv2))
                else
                    setDescState(findViewById<TextView>(R.id.search_tv2))
                searchSortType = SALE_NUM
                goodsInfo()

            }

            R.id.search_rl3 -> {
                setItem(2)
                // Same toggling as the sales tab, but on goodsDiscount. Because isAsc is shared,
                // switching here from sales always takes the else branch and restarts at desc.
                if (searchSortType == GOODS_DISCOUNT) {
                    searchOrderType = if (isAsc) ASC else DESC
                    isAsc = !isAsc
                } else {
                    searchOrderType = DESC
                    isAsc = true
                }
                if (isAsc)
                    setAscState(findViewById<TextView>(R.id.search_tv3))
                else
                    setDescState(findViewById<TextView>(R.id.search_tv3))
                searchSortType = GOODS_DISCOUNT
                goodsInfo()
            }

            R.id.search_rl4 -> {
                // The newest tab always sorts createDate descending and never toggles.
                searchSortType = SHELF_UP_DATE
                searchOrderType = DESC
                setItem(3)
                goodsInfo()
            }

            R.id.search_iv_history -> {
                // Clearing happens only after the user confirms in the dialog.
                showClearHistoryDialog()
            }

        }
    }

    /**
     * The list is cleared and the adapter notified before the request, so old rows vanish at once.
     * Paging is then reset, so requestForGoodsSearch sends page 1.
     */
    private fun goodsInfo(){
        goodsList.clear()
        searchGoodsAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestForGoodsSearch()
    }

    /**
     * This is the shop counterpart of goodsInfo; it shares the same pageNo and loadedPage fields.
     */
    private fun shopInfo(){
        shopList.clear()
        searchBusinessAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestForShop()
    }

    private fun setAscState(textView: TextView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, resources.getDrawable(R.drawable.search_asc), null
        )
    }

    private fun setDescState(textView: TextView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, resources.getDrawable(R.drawable.search_desc), null
        )
    }

    /**
     * Maps tab index 0 to 3 to its header text. Every case re-shows the goods list; any other
     * index changes nothing.
     */
    private fun setItem(i: Int) {
        when (i) {
            0 -> setState(findViewById<TextView>(R.id.search_tv1),findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
            1 -> setState(findViewById<TextView>(R.id.search_tv2),findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
            2 -> setState(findViewById<TextView>(R.id.search_tv3),findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
            3 -> setState(findViewById<TextView>(R.id.search_tv4), findViewById<SmartRefreshLayout>(R.id.search_refresh_goods))
        }
    }

    private fun setState(text : TextView,rv : SmartRefreshLayout) {
        // clearState runs first, so exactly one tab ends up red and only the goods list stays
        // visible.
        clearState()
        text.setTextColor(ContextCompat.getColor(this, R.color.red_store))
        rv.visibility = View.VISIBLE
    }


    /**
     * Hides both lists and puts the sales and discount arrows back to the neutral search_xl icon;
     * setState or setType then shows one list again.
     */
    private fun clearState() {
        clearState(findViewById<TextView>(R.id.search_tv1))
        clearState(findViewById<TextView>(R.id.search_tv2))
        clearState(findViewById<TextView>(R.id.search_tv3))
        clearState(findViewById<TextView>(R.id.search_tv4))
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).visibility = View.GONE

        findViewById<TextView>(R.id.search_tv2).setCompoundDrawablesWithIntrinsicBounds(
            null, null, resources.getDrawable(R.drawable.search_xl), null
        )
        findViewById<TextView>(R.id.search_tv3).setCompoundDrawablesWithIntrinsicBounds(
            null, null, resources.getDrawable(R.drawable.search_xl), null
        )
    }

    private fun clearState(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.o_text))
    }


    private fun showClearHistoryDialog() {
        val dialog = CustomDialog.Builder(this)
            .setTitle("温馨提示")
            .setMessage("确认删除全部历史记录")
            .setPositiveButton(
                "确定"
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
                clearSearchHistory()
            }.setNegativeButton(
                "取消"
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
            }.create()
        dialog.show()
    }

    /**
     * The emptied list is also written back with FileKit, so the history stays cleared on the next
     * launch.
     */
    private fun clearSearchHistory() {
        itemHistoryList!!.clear()
        searchHistoryAdapter!!.notifyDataSetChanged()
        FileKit.save(this, itemHistoryList, "search_history")
    }


    private fun initRefresh() {

        // Goods refresh resets paging, then either reloads the unfiltered list (first still true)
        // or repeats the keyword search through goodsInfo, which clears and resets once more.
        findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    goodsList.clear()
                    searchGoodsAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    loadedPage = 0

                    // 判断在搜索页面
                    if (first) {
                        requestForGoodsList(GoodsPageVo())
                    } else {
                        goodsInfo()
                    }
                    // The request runs asynchronously, so this ends the refresh animation after 10
                    // ms without waiting for the response.
                    this@SearchActivity.findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).finishRefresh(10)
                }
            })

            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageNo is shared by the goods and shop lists. It is the page after the
                    // last one that loaded, so a failed page is asked for again.
                    pageNo = loadedPage + 1
                    // 判断在搜索页面
                    if (first) {
                        // While first is true, load-more asks for the next page of the unfiltered
                        // list, not a keyword search.
                        requestForGoodsList(GoodsPageVo())
                    } else {
                        requestForGoodsSearch()
                    }
                    this@SearchActivity.findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).finishLoadMore(10)
                }
            })
        }


        // Shop refresh always repeats the shop search with the current input or hint, starting
        // from page 1.
        findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    shopList.clear()
                    searchBusinessAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    loadedPage = 0
                    requestForShop()
                    this@SearchActivity.findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).finishRefresh(10)
                }
            })

            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Uses the same rule as goods load-more: it asks for the page after the last
                    // one that loaded.
                    pageNo = loadedPage + 1
                    requestForShop()
                    this@SearchActivity.findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).finishLoadMore(10)
                }
            })
        }
    }


    //商品搜索列表
    private fun requestForGoodsSearch() {
        // Once this runs, goods refresh and load-more switch to keyword searches for the rest of
        // the screen's life.
        first = false
        findViewById<RelativeLayout>(R.id.search_ll_history).visibility = View.GONE
        // The keyword is the trimmed input. Input of only spaces trims to empty and falls back to
        // the hint, which is then searched and saved like typed text.
        var s: String =
            findViewById<EditText>(R.id.search_et_input).text.toString().trim()
        if (TextUtils.isEmpty(s)) {
            s = findViewById<EditText>(R.id.search_et_input).hint.toString().trim()
        }
        // Removing an existing copy moves a repeated keyword to the front: searching "a" with
        // history [b, a] gives [a, b].
        if (itemHistoryList!!.contains(s)) itemHistoryList!!.remove(s)
        // The oldest entry is dropped only when the list holds more than 20, so 21 entries become
        // 20 and then 21 again after the add.
        if (itemHistoryList!!.size > 20) {
            itemHistoryList!!.removeAt(itemHistoryList!!.size - 1)
        }
        itemHistoryList!!.add(0, s)
        searchHistoryAdapter!!.notifyDataSetChanged()
        // History is written on every goods search, before the request is sent.
        FileKit.save(this, itemHistoryList, "search_history")

        val vo = GoodsPageVo().apply {
            // A sort is sent only when both parts are set, e.g. "goodsDiscount_asc". The shop
            // filter is added only for a non-empty shopId.
            if (searchOrderType != "" && searchSortType != "") {
                sort = "${searchSortType}_$searchOrderType"
            }
            goodsName = s
            if (!TextUtils.isEmpty(this@SearchActivity.shopId)) shopId = this@SearchActivity.shopId
        }

        requestForGoodsList(vo)
    }


    /**
     * 商品列表
     */
    private fun requestForGoodsList(goodsPageVo: GoodsPageVo) {
        // These fixed filters overwrite whatever the caller set. Every goods request, keyword
        // search or unfiltered, carries the same provider, platform flag, dis, stock and NORMAL
        // kind values.
        goodsPageVo.apply {
            providerId = Constants.PROVIDER_ID//平台标识
            goodsPlatform = "Y"
            dis = "N"
            stock = "N"
            goodsKind = GoodsKind.NORMAL.name
            // Int has no pageNo or pageSize members, so these assignments still set the request
            // object's fields from the activity's current page and size.
            this@SearchActivity.pageNo.apply {
                pageNo = this@SearchActivity.pageNo
                pageSize = this@SearchActivity.pageSize
            }

            // The category id is sent only when the intent supplied one.
            if (platformTypeId != -1L) {
                goodsPlatformTypeId = platformTypeId
            }
        }

        // The whole request object is serialized by Gson and posted as the JSON body.
        val param = Gson().toJson(goodsPageVo)

        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(param)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                // The shared loading view is shown when the request starts and dismissed when it
                // finishes.
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {

                    // The empty view is hidden first and shown again only when the server reports
                    // no matches.
                    findViewById<LinearLayout>(R.id.search_ll_empty).visibility = View.GONE

                    val pageResponse = response.data

                    // With no matches, nothing is appended and loadedPage is unchanged, so
                    // load-more retries the same page.
                    if (pageResponse.total == 0) {
                        findViewById<LinearLayout>(R.id.search_ll_empty).visibility = View.VISIBLE

                        searchGoodsAdapter!!.notifyDataSetChanged()

                        return
                    }

                    // A page past the end adds nothing. For example, with totalPage 3 and currPage
                    // 4, loadedPage stays 3, so the next load-more asks for page 4 again.
                    if (pageResponse.currPage > pageResponse.totalPage) return

                    goodsList.addAll(response.data.list)
                    // Records the page from the shared pageNo field, so the next load-more
                    // requests the page after it.
                    loadedPage = pageNo
                    searchGoodsAdapter!!.notifyDataSetChanged()

                }
            })
    }



    /**
     * Only goods searches log the analytics event and, through requestForGoodsSearch, record
     * history.
     */
    private fun search(){
        if (isShop){
            shopInfo()

        }else{
            // 基础事件统计
            JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.GOODS_SEARCH)

            goodsInfo()

        }
    }


    //店铺搜索列表
    private fun requestForShop() {
        // Unlike goods, typed shop text is sent untrimmed; only the hint fallback is trimmed. Shop
        // searches are not added to history.
        var content =
            findViewById<EditText>(R.id.search_et_input).text.toString()

        if (TextUtils.isEmpty(content)) {
            content = findViewById<EditText>(R.id.search_et_input).hint.toString().trim()
        }

        // Each shop request carries the fixed provider and NORMAL kind plus the shared page number
        // and size.
        val searchShopListVo = SearchShopListVo().apply {
            this.content = content
            this.providerId = Constants.PROVIDER_ID
            this.goodsKind = GoodsKind.NORMAL.name
            this.pageNo = this@SearchActivity.pageNo
            this.pageSize = this@SearchActivity.pageSize
        }
        val param = Gson().toJson(searchShopListVo)

        OkGo.post<BaseResponse<BasePageResponse<SearchShopListEntity>>>(MainApi.Shop.shop_list)
            .tag(this)
            .upJson(param)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<SearchShopListEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<SearchShopListEntity>>>) {

                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<SearchShopListEntity>>) {
                    findViewById<LinearLayout>(R.id.search_ll_empty).visibility = View.GONE
                    // There are three outcomes: null data shows the empty view; a non-zero total
                    // appends the page and records it in loadedPage; a zero total shows the empty
                    // view. The adapter is notified in every case, and unlike goods there is no
                    // currPage check.
                    when{
                        response.data == null -> {
                            findViewById<LinearLayout>(R.id.search_ll_empty).visibility =
                                View.VISIBLE
                        }
                        response.data!!.total != 0 -> {
                            shopList.addAll(response.data!!.list)
                            loadedPage = pageNo
                        }
                        else -> {
                            findViewById<LinearLayout>(R.id.search_ll_empty).visibility =
                                View.VISIBLE
                        }
                    }
                    searchBusinessAdapter!!.notifyDataSetChanged()
                }
            })
    }




    /**
     * Picking an entry dismisses the popup, sets the type label and calls setType with the
     * position, which switches mode and immediately searches again.
     */
    private fun showMenuDialog() {
        var listAdapter = ArrayAdapter<String>(
            this,
            R.layout.community_list_item,
            menuList
        )

        var onItemClickListener = AdapterView.OnItemClickListener{
                parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            if (mNormalPopup != null) {
                mNormalPopup!!.dismiss()
            }
            val data = menuList[position]
            findViewById<TextView>(R.id.search_tv_type).text = data
            setType(position)
        }
        // The new popup is shown anchored to the type label, and its reference is kept in
        // mNormalPopup.
        mNormalPopup = (QMUIPopups.listPopup(this@SearchActivity,
            QMUIDisplayHelper.dp2px(this@SearchActivity, 80),
            QMUIDisplayHelper.dp2px(this@SearchActivity, 300),
            listAdapter,
            onItemClickListener)
                .animStyle(3)
                .preferredDirection(0)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(this@SearchActivity, 5))
                .skinManager(QMUISkinManager.defaultInstance(this@SearchActivity))
                .show(findViewById<TextView>(R.id.search_tv_type)))!!
    }

    /**
     * Index 0 selects goods mode and any other value selects shops. The sort tab row is shown only
     * for goods, the two lists are swapped, and the matching reset-and-search runs.
     */
    private fun setType(index: Int){

        if (index == 0){
            isShop = false
            findViewById<TextView>(R.id.search_tv_type).text = "商品"
            findViewById<LinearLayout>(R.id.search_ll_tab).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).visibility = View.GONE

            goodsInfo()
        }else{
            isShop = true
            findViewById<TextView>(R.id.search_tv_type).text = "店铺"
            findViewById<LinearLayout>(R.id.search_ll_tab).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.search_refresh_goods).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.search_refresh_shop).visibility = View.VISIBLE

            shopInfo()
        }
    }

}
