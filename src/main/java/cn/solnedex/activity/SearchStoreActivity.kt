/*
 * A search screen that looks up goods or shops for the text in search_et_input and shows them in
 * one of two RecyclerViews. Tab clicks, the search button, the keyboard's search key and
 * pull-to-refresh all end in requestForGoods or requestForShop, which build a parameter map and
 * pass it to a presenter. The presenters answer through the overloaded getData callbacks, which
 * fill goodsList or shopList and notify the adapters. type, pageNo and the two sort fields are
 * shared state read by every request, so they must be set before the request is sent. Shop results
 * load as a chain: each shop's goods are fetched one at a time, and a shop is shown only once its
 * goods arrive.
 */
package cn.solnedex.activity

import android.content.Intent
import android.os.Handler
import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.commodity.CommodityDetailsActivity
import cn.solnedex.adapter.SearchBusinessAdapter
import cn.solnedex.adapter.SearchCommodityAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.shop.SearchShopListEntity
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.model.info.SearchGoodsListModel
import cn.solnedex.model.info.SearchShopListModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.presenter.implpresenter.info.SearchGoodsListImple
import cn.solnedex.presenter.implpresenter.info.SearchShopListImple
import cn.solnedex.presenter.implview.info.SearchGoodsListListener
import cn.solnedex.presenter.implview.info.SearchShopListListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout

import kotlinx.android.synthetic.main.activity_search2.*

import java.util.TreeMap

/**
 * Implements three listener interfaces; each has its own getData overload, told apart by the model
 * type it receives.
 */
class SearchStoreActivity : BaseActivity(),
        View.OnClickListener,
        SearchGoodsListListener,
        SearchShopListListener,
        GoodsListListener {
    /*
       适配数据源
     */
    private var itemHashMap: MutableMap<String, Any>? = null
    /**
     * Backing list handed to searchCommodityAdapter; it is only cleared and added to, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private var goodsList: MutableList<MutableMap<String, Any>>? = null
    /**
     * Shops from the latest shop response; shopCount indexes into this list while their goods are
     * fetched.
     */
    private var itemShopList: MutableList<SearchShopListEntity>? = null
    /**
     * Backing list of searchBusinessAdapter; a shop lands here only after its goods request
     * returns goods.
     */
    private var shopList: MutableList<SearchShopListEntity>? = null
    /**
     * Gets one inner list of goods maps for each shop whose goods loaded; it is also stored in
     * itemHashMap.
     */
    private var itemCommodityList: MutableList<MutableList<MutableMap<String, Any>>>? = null
    /*
       适配器
     */
    private var searchCommodityAdapter: SearchCommodityAdapter? = null
    private var searchBusinessAdapter: SearchBusinessAdapter? = null
    /*
       数据请求接口
     */
    private var searchGoodsListImple: SearchGoodsListImple? = null
    private var searchShopListImple: SearchShopListImple? = null
    private var goodsListImple: GoodsListImple? = null

    private var popWindow: PopupWindow? = null
    private var pwAsc: TextView? = null
    private var pwDesc: TextView? = null

    /**
     * Index into itemShopList of the shop whose goods request is in flight; reset to 0 for each
     * new page of shops.
     */
    private var shopCount: Int = 0
    /**
     * Starts at 1, is reset to 1 by refreshes and tab switches, and is raised by loadMore.
     */
    private var pageNo = 1
    private var pageSize = 10

    /**
     * 搜索类型，默认为goods（goods：商品，shop：店铺）
     */
    private var type = "goods"
    /**
     * Set by the sales and price tabs and cleared by the goods and shop tabs; an empty value is
     * left out of the request.
     */
    private var searchSortType = "" //筛选排序
    private var searchOrderType = "" //升序、降序
    /**
     * No code in this class changes it, so every goods row gets -1.
     */
    private var specId: Int = -1

    override fun getResourceId(): Int = R.layout.activity_search2

    override fun initView() {
        itemHashMap = HashMap()
        goodsList = ArrayList()
        itemShopList = ArrayList()
        shopList = ArrayList()
        itemCommodityList = ArrayList()

        searchGoodsListImple = SearchGoodsListImple(this, this)
        searchShopListImple = SearchShopListImple(this, this)
        goodsListImple = GoodsListImple(this, this)

        search_iv_back.setOnClickListener(this)
        search_iv_search.setOnClickListener(this)

        search_rl1.setOnClickListener(this)
        search_rl2.setOnClickListener(this)
        search_rl3.setOnClickListener(this)
        search_rl4.setOnClickListener(this)

        searchCommodityAdapter = SearchCommodityAdapter(
                this,
                goodsList!!
        )
        searchBusinessAdapter = SearchBusinessAdapter(
                this,
                shopList!!
        )

        search_rv_commodity.layoutManager = LinearLayoutManager(this)
        search_rv_commodity.adapter = searchCommodityAdapter

        search_rv_budiness.visibility = View.GONE
        search_rv_budiness.layoutManager = LinearLayoutManager(this)
        search_rv_budiness.adapter = searchBusinessAdapter
        addListener()
        initPw()
        initRefresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 返回
            R.id.search_iv_back -> finish()
            // 搜索
            R.id.search_iv_search -> search()
            // 商品tab
            R.id.search_rl1 -> {
                // Both sort fields are cleared so the goods tab reloads unsorted.
                searchOrderType = ""
                searchSortType = ""
                setItem(0)
                goodsInfo()
            }

            // 销量tab
            R.id.search_rl2 -> {
                // This tab sends no request itself; it only opens the popup, and the list reloads
                // once asc or desc is chosen there.
                setItem(1)
                searchSortType = "saleNum"
                pwAsc!!.text = "销量升序"
                pwDesc!!.text = "销量降序"
                popWindow!!.showAsDropDown(search_ll_tab, 0, 0)
            }
            // 价格tab
            R.id.search_rl3 -> {
                setItem(2)
                // discount：折扣
                searchSortType = "discount"
                pwAsc!!.text = "价格升序"
                pwDesc!!.text = "价格降序"
                popWindow!!.showAsDropDown(search_ll_tab, 0, 0)
            }
            // 店铺tab
            R.id.search_rl4 -> {
                searchOrderType = ""
                searchSortType = ""
                setItem(3)
                shopInfo()
            }
            // 商品排序：升序
            R.id.pw_asc -> {
                // goodsInfo switches type back to goods, so picking a sort order always reloads
                // goods from page 1 with both sort fields sent.
                searchOrderType = "asc"
                popWindow!!.dismiss()
                goodsInfo()
            }
            // 商品排序：降序
            R.id.pw_desc -> {
                searchOrderType = "desc"
                popWindow!!.dismiss()
                goodsInfo()
            }
            else -> {
            }
        }
    }

    // 设置tab状态
    private fun setItem(size: Int) {
        // Tabs 0 to 2 all show the goods list and differ only in which label is highlighted; any
        // other value changes nothing.
        when (size) {
            // 商品tab
            0 -> setState(search_tv1, search_rv_commodity)
            // 销量tab
            1 -> setState(search_tv2, search_rv_commodity)
            // 价格tab
            2 -> setState(search_tv3, search_rv_commodity)
            // 店铺tab
            3 -> setState(search_tv4, search_rv_budiness)
            else -> {
            }
        }

    }

    /**
     * clearState hides both lists first, so exactly one list is visible after this call.
     */
    private fun setState(textView: TextView, recyclerView: RecyclerView) {
        clearState()
        textView.setTextColor(ContextCompat.getColor(this, R.color.red_store))
        recyclerView.visibility = View.VISIBLE
    }

    private fun initRefresh() {
        search_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Reload runs one second later on the looper of the thread that created the
                // Handler; type decides which list is reloaded.
                Handler().postDelayed({
                    if (isGoods()) {
                        refreshForGoods()
                    } else {
                        refreshForShop()
                    }
                }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed({
                    // The next page is requested without clearing, so goods results are appended;
                    // for shops, getData resets itemShopList and shopCount but not shopList, so
                    // new shops are appended as well.
                    pageNo += 1
                    if (isGoods()) {
                        requestForGoods()
                    } else {
                        requestForShop()
                    }
                    // The load-more indicator is closed once the request is sent, not when its
                    // response arrives.
                    search_refresh.finishLoadMore()
                }, 1000)
            }
        })
    }

    private fun initPw() {
        val contentView = layoutInflater.inflate(R.layout.pop_window_search, null)
        pwAsc = contentView.findViewById(R.id.pw_asc)
        pwDesc = contentView.findViewById(R.id.pw_desc)
        pwAsc!!.setOnClickListener(this)
        pwDesc!!.setOnClickListener(this)
        // Full width, height of its content, and created with focusable set to false.
        popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popWindow!!.animationStyle = R.style.searchPopupAnimation
    }

    private fun addListener() {
        searchCommodityAdapter!!.setOnItemClickListener(object : SearchCommodityAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, shopId: String, goodsNo: String) {
                val intent = Intent(this@SearchStoreActivity, CommodityDetailsActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
        // The keyboard's search key reloads the current type from page 1, the same as the search
        // button.
        search_et_input.setOnEditorActionListener { tv, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (isGoods()) {
                    refreshForGoods()
                } else {
                    refreshForShop()
                }
            }
            // Returning false reports the action as not handled by this listener.
            return@setOnEditorActionListener false
        }
    }

    /**
     * Resets all four tab labels to the normal color and hides both lists.
     */
    private fun clearState() {
        clearState(search_tv1)
        clearState(search_tv2)
        clearState(search_tv3)
        clearState(search_tv4)
        search_rv_budiness.visibility = View.GONE
        search_rv_commodity.visibility = View.GONE
    }

    private fun clearState(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.o_text))
    }

    /**
     * 点击搜索按钮进行筛选
     */
    private fun search() {
        // Reloads the active tab from page 1, replacing its current results.
        if (isGoods()) {
            refreshForGoods()
        } else {
            refreshForShop()
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    /**
     * 商品
     */
    private fun isGoods(): Boolean {
        return "goods" == type
    }

    /**
     * 刷新商品
     */
    private fun refreshForGoods() {
        // Old rows are removed and the adapter notified before the request, so stale results
        // vanish even if the request is rejected for empty input.
        goodsList!!.clear()
        searchCommodityAdapter!!.notifyDataSetChanged()
        pageNo = 1
        requestForGoods()
        search_refresh.finishRefresh()
    }

    /**
     * 加载商品信息
     */
    private fun goodsInfo() {
        // Unlike refreshForGoods, this also sets type, so later refreshes and load-more calls
        // target goods.
        goodsList!!.clear()
        searchCommodityAdapter!!.notifyDataSetChanged()
        pageNo = 1
        type = "goods"
        requestForGoods()
    }

    // 实现商品列表数据的获取和返回
    override fun getData(searchGoodsListModel: SearchGoodsListModel) {
        // Only code "0" counts as success; any other code shows the server message and leaves
        // goodsList unchanged.
        if (("0" != searchGoodsListModel.code)) {
            showToast(searchGoodsListModel.message)
            return
        }
        (0 until searchGoodsListModel.data.content.size).forEach { k ->
            val itemHashMap = HashMap<String, Any>()
            // goodsName, goodsImg and goodsTips fall back to an empty string when null; the other
            // fields are stored as received.
            itemHashMap["shopId"] = searchGoodsListModel.data.content[k].shopId
            itemHashMap["goodsName"] = searchGoodsListModel.data.content[k].goodsName
                    ?: ""
            itemHashMap["goodsNo"] = searchGoodsListModel.data.content[k].goodsNo
            itemHashMap["goodsImg"] = searchGoodsListModel.data.content[k].goodsImg
                    ?: ""
            itemHashMap["goodsTips"] = searchGoodsListModel.data.content[k].goodsTips
                    ?: ""
            itemHashMap["specId"] = specId
            itemHashMap["goodsDiscount"] = searchGoodsListModel.data.content[k].goodsDiscount
            itemHashMap["goodsAmount"] = searchGoodsListModel.data.content[k].goodsAmount
            itemHashMap["pensionAmount"] = searchGoodsListModel.data.content[k].pensionAmount

            // Each item becomes its own map appended after the rows already shown, which is how
            // load-more pages add up.
            goodsList!!.add(itemHashMap)
        }
        searchCommodityAdapter!!.notifyDataSetChanged()
    }

    /**
     * 店铺
     */
    private fun shopInfo() {
        // Sets type to shop so later refreshes and load-more calls go to requestForShop.
        shopList!!.clear()
        searchBusinessAdapter!!.notifyDataSetChanged()
        pageNo = 1
        type = "shop"
        requestForShop()
    }

    /**
     * 刷新店铺
     */
    private fun refreshForShop() {
        shopList!!.clear()
        searchBusinessAdapter!!.notifyDataSetChanged()
        pageNo = 1
        requestForShop()
        search_refresh.finishRefresh()
    }

    /**
     * 请求商品列表
     */
    private fun requestForGoods() {
        // Only an exactly empty string is rejected; text made only of spaces is still sent.
        val input = search_et_input.text.toString()
        if ("" == input) {
            showToast("请输入搜索内容！")
            return
        }

        // A TreeMap keeps the keys sorted; for example saleNum with asc on page 1 gives content,
        // pageNo=1, pageSize=10, providerId, searchOrderType=asc, searchSortType=saleNum in that
        // order.
        val map: MutableMap<String, Any> = TreeMap()
        if (searchOrderType != "") {
            map["searchOrderType"] = searchOrderType
        }
        if (searchSortType != "") {
            map["searchSortType"] = searchSortType
        }
        map["content"] = input
        map["providerId"] = Constants.PROVIDER_ID
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize

        searchGoodsListImple!!.searchGoodsList(map)
    }

    /**
     * 请求店铺列表
     */
    private fun requestForShop() {
        // Shop searches send no sort fields, whatever the current sort state is.
        val input = search_et_input.text.toString()
        if ("" == input) {
            showToast("请输入搜索内容！")
            return
        }

        val map: MutableMap<String, Any> = TreeMap()
        map["content"] = input
        map["providerId"] = Constants.PROVIDER_ID
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize

        searchShopListImple!!.searchShopList(map)
    }

    override fun getData(searchShopListModel: SearchShopListModel) {
        // Only code "0" counts as success; otherwise the message is shown and no goods chain
        // starts.
        if (("0" != searchShopListModel.code)) {
            showToast(searchShopListModel.message)
            return
        }

        try {
            // The new page replaces itemShopList, and the chain restarts at index 0 with the goods
            // request for the first shop.
            shopCount = 0
            itemHashMap!!.clear()
            itemShopList!!.clear()

            (0 until searchShopListModel.data.content.size).forEach { i ->
                itemShopList!!.add(searchShopListModel.data.content[i])
            }

            // 获取店铺商品集合
            requestForGoodsList(itemShopList!![shopCount].shopId)

            // The list reference is stored, so shops added to itemShopList later are visible
            // through itemHashMap too.
            itemHashMap!!["itemShopList"] = itemShopList!!
        } catch (e: Exception) {
            // Any exception in this block is printed and swallowed.
            e.printStackTrace()
        }
    }

    private fun requestForGoodsList(shopId: String) {
        val map: MutableMap<String, Any> = TreeMap()
        map["shopId"] = shopId

        // Each shop gets its own request with the fixed arguments 1 and 3 and only its shopId; the
        // reply comes back through getData(GoodsListModel).
        goodsListImple!!.goodsList(1, 3, map)
    }

    override fun getData(goodsListModel: GoodsListModel) {
        // A failed shop still moves the chain on, so one bad response does not stop the remaining
        // shops from loading.
        if (("0" != goodsListModel.code)) {
            showToast(goodsListModel.message)
            requestNextShop()
            return
        }

        // On an empty page the shop is skipped and the chain moves on to the next shop.
        if (goodsListModel.data.total == 0) {
            requestNextShop()
            return
        }

        // A zero size is treated like a zero total: the shop is skipped.
        if (goodsListModel.data.size == 0) {
            requestNextShop()
            return
        }

        try {
            // This local list shadows the field, so the field is reached through this.
            val itemCommodityList = ArrayList<MutableMap<String, Any>>()
            for (i in 0 until goodsListModel.data.list.size) {
                val goodsItem = HashMap<String, Any>()
                goodsItem["goodsImg"] = goodsListModel.data.list[i].goodsImg
                goodsItem["goodsDiscount"] = goodsListModel.data.list[i].goodsDiscount
                goodsItem["pensionAmount"] = goodsListModel.data.list[i].pensionAmount

                itemCommodityList.add(goodsItem)
            }

            this.itemCommodityList!!.add(itemCommodityList)
            itemHashMap!!["itemCommodityList"] = this.itemCommodityList!!

            // The shop is shown only now, once its goods are known; shops skipped above never
            // appear.
            shopList!!.add(itemShopList!![shopCount])
            searchBusinessAdapter!!.notifyDataSetChanged()

            // With three shops where the second has total 0: shop 0 is added and shopCount becomes
            // 1; shop 1 is skipped, taking it to 2; shop 2 is added and shopCount reaches 3, which
            // ends the chain with two shops shown.
            shopCount += 1
            if (shopCount < itemShopList!!.size) {
                requestForGoodsList(itemShopList!![shopCount].shopId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves to the next shop and asks for its goods; once shopCount reaches the end of
     * itemShopList, no further request is made.
     */
    private fun requestNextShop() {
        shopCount += 1
        if (shopCount < itemShopList!!.size) {
            requestForGoodsList(itemShopList!![shopCount].shopId)
        }
    }
}
