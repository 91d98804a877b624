/*
 * Shows one shop's page: its header details, a category list, a paged two-column goods grid
 * filtered by category or by a search box, its favourite state and a WeChat share action. initView
 * creates one presenter per request type, each with this activity as its listener. It then fires
 * the startup requests and wires two RecyclerViews to adapters built over the activity's own
 * mutable lists. Each getData overload checks for response code "0" and toasts the message
 * otherwise; on success it appends rows or updates the header and favourite icon. Paging state
 * lives in pageNo, goodsTypeId and the search text, and the category and refresh paths clear mList
 * and set pageNo to 1 before fetching again.
 */
package cn.solnedex.activity

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.BusinessAdapter
import cn.solnedex.adapter.BusinessListAdapter
import cn.solnedex.adapter.DialogItemCDAdapter
import cn.solnedex.adapter.support.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel
import cn.solnedex.model.goods.GoodsTypeListModel
import cn.solnedex.model.info.CollectBusinessStateModel
import cn.solnedex.model.info.SearchGoodsListByShopModel
import cn.solnedex.model.info.ShopInfoModel
import cn.solnedex.model.info.shop.ShopUrlFindModel
import cn.solnedex.model.manager.CollectBusinessAddModel
import cn.solnedex.model.manager.CollectBusinessCancelModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoImple
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoListener
import cn.solnedex.presenter.goods.typeList.GoodsTypeListImple
import cn.solnedex.presenter.goods.typeList.GoodsTypeListListener
import cn.solnedex.presenter.implpresenter.info.CollectBusinessStateImple
import cn.solnedex.presenter.implpresenter.info.SearchGoodsListByShopImple
import cn.solnedex.presenter.implpresenter.info.ShopInfoImple
import cn.solnedex.presenter.implpresenter.info.shop.ShopUrlFindImple
import cn.solnedex.presenter.implpresenter.manager.CollectBusinessAddImple
import cn.solnedex.presenter.implpresenter.manager.CollectBusinessCancelImple
import cn.solnedex.presenter.implview.info.CollectBusinessStateListener
import cn.solnedex.presenter.implview.info.SearchGoodsListByShopListener
import cn.solnedex.presenter.implview.info.ShopInfoListener
import cn.solnedex.presenter.implview.info.shop.ShopUrlFindListener
import cn.solnedex.presenter.implview.manager.CollectBusinessAddListener
import cn.solnedex.presenter.implview.manager.CollectBusinessCancelListener
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

/**
 * 商户详情主界面
 */
class BusinessStoreActivity : BaseActivity(), View.OnClickListener, PlatformActionListener
    , ShopInfoListener, GoodsListListener, GoodsSpecByGoodsNoListener, GoodsTypeListListener, SearchGoodsListByShopListener
    , CollectBusinessAddListener, CollectBusinessCancelListener, CollectBusinessStateListener, ShopUrlFindListener {

    // One presenter per backend call, each created in initView with this activity as its listener;
    // the request methods dereference them with !!, so they must not run before initView.
    private var shopInfoImple: ShopInfoImple? = null
    private var goodsListImple: GoodsListImple? = null
    private var goodsTypeListImple: GoodsTypeListImple? = null
    private var searchGoodsListByShopImple: SearchGoodsListByShopImple? = null
    private var collectAddImple: CollectBusinessAddImple? = null
    private var collectCancelImple: CollectBusinessCancelImple? = null
    private var collectBusinessStateImple: CollectBusinessStateImple? = null
    private var goodsSpecByGoodsNoImple: GoodsSpecByGoodsNoImple? = null
    private var shopUrlFindImple: ShopUrlFindImple? = null

    private var businessListAdapter: BusinessListAdapter? = null
    private var businessAdapter: BusinessAdapter? = null
    private var dialogItemCDAdapter: DialogItemCDAdapter? = null

    // Category rows, each a map with goodsTypeId and goodsTypeName; this same list object is
    // handed to BusinessListAdapter, so it is only appended to and never reassigned.
    var businessTypeList: MutableList<MutableMap<String, Any?>> = ArrayList()
    // Goods grid rows shared with BusinessAdapter; list and search responses append to it, and
    // category change or pull-to-refresh empty it first.
    var mList: MutableList<MutableMap<String, Any?>> = ArrayList()

    // shopId comes from the launching intent's "shopId" extra and customerId from spUtils; the
    // map-based requests apply !! to them and throw if either is null.
    private var shopId: String? = null
    private var customerId: String? = null

    // 0 means no category filter, so requestForGoodsList then sends only shopId.
    private var goodsTypeId: Int = 0
    // Copied into every grid row as "specId"; the shown code never changes it from -1.
    private var specId: Int = -1

    // One-based page index for the next goods or search request; the page size is fixed at 10.
    private var pageNo: Int = 1
    private var goodsShowType: Int = 0
    // Mirrors the server's favourite state: set from the state response, and changed by the add or
    // cancel responses only when they report true.
    private var isCollect: Boolean = false

    // Filled from the shop info and shop URL responses and read by showShare; they stay null until
    // those responses succeed.
    private var shopName: String? = null
    private var description: String? = null
    private var shopUrl: String? = null

    // Presenters are created before the startup requests because each request uses them with !!.
    // The adapters are built over the shared lists, so later responses only append and notify.
    override fun initView() {
        shopId = intent.getStringExtra("shopId")
        customerId = spUtils.getString("customerId")

        shopInfoImple = ShopInfoImple(this, this)
        goodsListImple = GoodsListImple(this, this)
        goodsTypeListImple = GoodsTypeListImple(this, this)
        searchGoodsListByShopImple = SearchGoodsListByShopImple(this, this)
        collectAddImple = CollectBusinessAddImple(this, this)
        collectCancelImple = CollectBusinessCancelImple(this, this)
        collectBusinessStateImple = CollectBusinessStateImple(this, this)
        goodsSpecByGoodsNoImple = GoodsSpecByGoodsNoImple(this, this)
        shopUrlFindImple = ShopUrlFindImple(this, this)

        businessListAdapter = BusinessListAdapter(this, businessTypeList)
        businessAdapter = BusinessAdapter(this, mList)

        // The favourite, search and st icons share the fallback branch of onClick, which opens the
        // share dialog; only the back icon behaves differently.
        findViewById<ImageView>(R.id.business_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.business_iv_favorite).setOnClickListener(this)
        findViewById<ImageView>(R.id.bsiness_iv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.business_iv_st).setOnClickListener(this)

        // The five startup requests are independent; each response is handled by its own getData
        // overload and none waits for another.
        requestForShopInfo()
        requestForGoodsList()
        requestForGoodsType()
        requestForCollectState()
        requestForShopUrl()

        // The category list gets top spacing and the grid gets right spacing, each passed to
        // RecyclerViewSpacesItemDecoration under its key.
        val map = HashMap<String, Int>()
        map["top_decoration"] = 50
        findViewById<RecyclerView>(R.id.business_rv_list).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.business_rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.business_rv_list).adapter = businessListAdapter

        val map1 = HashMap<String, Int>()
        map1["right_decoration"] = 30
        findViewById<RecyclerView>(R.id.buesiness_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(map1))
        // The goods grid shows two columns per row.
        val gridLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.buesiness_rv).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.buesiness_rv).adapter = businessAdapter

        // addListener dereferences both adapters, so it has to run after they are created above.
        addListener()

        initRefresh()
    }

    private fun addListener() {
        businessListAdapter!!.setOnItemClickListener(object : BusinessListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, id: Int) {
                // Picking a category restarts paging from page 1 with an empty grid. Both lists
                // are notified here. The grid is notified again when the new page arrives.
                goodsTypeId = id
                mList.clear()
                pageNo = 1
                businessListAdapter!!.notifyDataSetChanged()
                businessAdapter!!.notifyDataSetChanged()

                requestForGoodsList()
            }
        })

        // Tapping any goods cell ignores its id and opens the same share dialog as the header
        // icons.
        businessAdapter!!.setOnItemClickListener(object : BusinessAdapter.OnItemClickListener {
            override fun onItemClick(view: View, id: String) {
                showDialog()
            }
        })
    }

    private fun initRefresh() {
        val refresh = findViewById<PullToRefreshLayout>(R.id.buesiness_refresh)

        // Both callbacks do their work after a 1000 ms delay on a Handler of the calling thread.
        // finishRefresh and finishLoadMore run right after the request is issued, not when its
        // response arrives.
        refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {

                Handler().postDelayed({
                    // Refresh keeps the current category and search text; it only empties the grid
                    // and restarts from page 1.
                    mList.clear()
                    businessAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    getContent()
                    findViewById<PullToRefreshLayout>(R.id.buesiness_refresh).finishRefresh()
                }, 1000)
            }

            override fun loadMore() {

                Handler().postDelayed({
                    // Example: with page 1 shown, pulling up requests page 2, and its rows are
                    // appended after the first 10.
                    pageNo += 1
                    getContent()
                    findViewById<PullToRefreshLayout>(R.id.buesiness_refresh).finishLoadMore()
                }, 1000)

            }

        })

    }

    // Chooses the data source from the search box. Empty text pages the category goods list; any
    // other text pages the search results for that text. Both use the current pageNo.
    private fun getContent() {
        val key = findViewById<EditText>(R.id.business_et_input)

        val value = key.text.toString()

        if (value == "") {
            requestForGoodsList()
        } else {
            requestForSearchGoods(value)
        }
    }

    private fun changeCollectState() {
        if (isCollect) {
            requestForCollectCancel()
        } else {
            requestForCollectAdd()
        }
    }

    private fun searchGoods() {
        mList.clear()
        businessAdapter!!.notifyDataSetChanged()
        pageNo = 1

        getContent()
    }

    private fun requestForCollectAdd() {
        val map = TreeMap<String, Any>()

        map["customerId"] = customerId!!
        map["shopId"] = shopId!!

        collectAddImple!!.collectAdd(map)
    }

    private fun requestForCollectCancel() {
        val map = TreeMap<String, Any>()

        map["customerId"] = customerId!!
        map["shopId"] = shopId!!

        collectCancelImple!!.collectCancel(map)
    }

    // Sent once at startup; its response sets isCollect and picks the favourite icon.
    private fun requestForCollectState() {
        val map = TreeMap<String, Any>()

        map["customerId"] = customerId!!
        map["shopId"] = shopId!!

        collectBusinessStateImple!!.collectBusinessState(map)
    }

    // shopId is passed as it is, without the !! check that the map-based requests apply.
    private fun requestForShopInfo() {
        shopInfoImple!!.shopInfo(shopId)
    }

    // TreeMap keeps its keys sorted. Example: goodsTypeId 0 gives {shopId}, and goodsTypeId 7
    // gives {goodsTypeId=7, shopId}. Page number and size go as separate arguments here, unlike
    // the search request.
    private fun requestForGoodsList() {
        val map = TreeMap<String, Any>()

        map["shopId"] = shopId!!
        if (goodsTypeId != 0) {
            map["goodsTypeId"] = goodsTypeId
        }

        goodsListImple!!.goodsList(pageNo, 10, map)
    }

    private fun requestForGoodsType() {
        val map = TreeMap<String, Any>()

        map["parentId"] = 0
        map["shopId"] = shopId!!

        goodsTypeListImple!!.goodsTypeList(map)
    }

    // The search endpoint takes paging inside the map, as pageNo and a pageSize of 10.
    private fun requestForSearchGoods(value: String) {
        val map = TreeMap<String, Any>()

        map["content"] = value
        map["shopId"] = shopId!!
        map["pageNo"] = pageNo
        map["pageSize"] = 10

        searchGoodsListByShopImple!!.searchGoodsListByShop(map)
    }

    private fun requestForShopUrl() {
        shopUrlFindImple!!.shopUrlFind(shopId)
    }


    /**
     * 商户信息
     */
    @SuppressLint("SetTextI18n")
    override fun getData(shopInfoModel: ShopInfoModel) {
        // A code other than "0" counts as failure and only its message is toasted; every getData
        // overload below starts with the same check.
        if ("0" != shopInfoModel.code) {
            showToast(shopInfoModel.message)
        } else {
            setDataForView(shopInfoModel)
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * 商品信息
     */
    override fun getData(goodsListModel: GoodsListModel) {
        if ("0" != goodsListModel.code) {
            showToast(goodsListModel.message)
        } else {
            // Two empty cases are told apart: total 0 toasts "no records" and data.size 0 toasts
            // "no more records". Rows are appended only when neither is 0, so such a response
            // leaves the grid unchanged.
            if (goodsListModel.data.total == 0) {
                showToast("暂无记录")
            } else if (goodsListModel.data.size == 0) {
                showToast("已无更多记录")
            } else {
                for (ii in goodsListModel.data.list.indices) {
                    // Each goods item becomes one map row. shopId and specId come from this
                    // activity; the other values come from the item.
                    val map = HashMap<String, Any?>()
                    map["shopId"] = shopId!!
                    map["goodsNo"] = goodsListModel.data.list[ii].goodsNo
                    map["goodsName"] = goodsListModel.data.list[ii].goodsName
                    map["goodsTips"] = goodsListModel.data.list[ii].goodsTips
                    map["goodsImg"] = goodsListModel.data.list[ii].goodsImg
                    map["specId"] = specId
                    map["goodsAmount"] = goodsListModel.data.list[ii].goodsAmount
                    map["goodsDiscount"] = goodsListModel.data.list[ii].goodsDiscount
                    map["pensionAmount"] = goodsListModel.data.list[ii].pensionAmount

                    mList.add(map)
                }

                // Rows are appended, not replaced, so any caller that wants a fresh list must
                // clear mList first, as the category and refresh paths do.
                businessAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * 商品规格信息
     */
    override fun getData(goodsSpecByGoodsNoModel: GoodsSpecByGoodsNoModel) {
        if ("0" != goodsSpecByGoodsNoModel.code) {
            showToast(goodsSpecByGoodsNoModel.message)
        } else {
            if (!goodsSpecByGoodsNoModel.data.isEmpty()) {
                for (ii in goodsSpecByGoodsNoModel.data.indices) {
                    val map = HashMap<String, Any>()
                }
            }

            dialogItemCDAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 商品类别
     */
    override fun getData(goodsTypeListModel: GoodsTypeListModel) {
        if ("0" != goodsTypeListModel.code) {
            showToast(goodsTypeListModel.message)
        } else {
            // Categories are appended on each success. The type request is sent only from
            // initView, so the list is filled once.
            for (ii in goodsTypeListModel.data.indices) {
                val map = HashMap<String, Any?>()

                map["goodsTypeId"] = goodsTypeListModel.data.get(ii).goodsTypeId
                map["goodsTypeName"] = goodsTypeListModel.data.get(ii).goodsTypeName

                businessTypeList.add(map)
            }

            businessListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 商品搜索信息
     */
    override fun getData(searchGoodsListByShopModel: SearchGoodsListByShopModel) {
        if ("0" != searchGoodsListByShopModel.code) {
            showToast(searchGoodsListByShopModel.message)
        } else {
            // Only totalElements is checked here, so a search page past the end appends nothing
            // and shows no toast.
            if (searchGoodsListByShopModel.data.totalElements == 0) {
                showToast("暂无记录")
            } else {
                for (ii in searchGoodsListByShopModel.data.content.indices) {
                    val map = HashMap<String, Any?>()
                    // Rows carry the same keys as in the goods list handler, so the grid shows
                    // search results and category goods alike.
                    map["shopId"] = shopId!!
                    map["goodsNo"] = searchGoodsListByShopModel.data.content[ii].goodsNo
                    map["goodsName"] = searchGoodsListByShopModel.data.content[ii].goodsName
                    map["goodsTips"] = searchGoodsListByShopModel.data.content[ii].goodsTips
                    map["goodsImg"] = searchGoodsListByShopModel.data.content[ii].goodsImg
                    map["specId"] = specId
                    map["goodsAmount"] = searchGoodsListByShopModel.data.content[ii].goodsAmount
                    map["goodsDiscount"] = searchGoodsListByShopModel.data.content[ii].goodsDiscount
                    map["pensionAmount"] = searchGoodsListByShopModel.data.content[ii].pensionAmount

                    mList.add(map)
                }

                businessAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * 商户收藏添加
     */
    override fun getData(collectBusinessAddModel: CollectBusinessAddModel) {
        if ("0" != collectBusinessAddModel.code) {
            showToast(collectBusinessAddModel.message)
        } else {
            // data true means the server accepted the change; false leaves isCollect and the icon
            // as they were.
            if (collectBusinessAddModel.data) {
                isCollect = true

                findViewById<ImageView>(R.id.business_iv_favorite).setImageResource(R.drawable.favorite_s)
            }
        }
    }

    /**
     * 商户收藏状态
     */
    override fun getData(collectBusinessStateModel: CollectBusinessStateModel) {
        if ("0" != collectBusinessStateModel.code) {
            showToast(collectBusinessStateModel.message)
        } else {
            // favorite_s is the icon for the collected state and favorite for the uncollected one,
            // matching the add and cancel handlers.
            isCollect = collectBusinessStateModel.data
            if (collectBusinessStateModel.data) {
                findViewById<ImageView>(R.id.business_iv_favorite).setImageResource(R.drawable.favorite_s)
            } else {
                findViewById<ImageView>(R.id.business_iv_favorite).setImageResource(R.drawable.favorite)
            }
        }
    }

    /**
     * 商户收藏取消
     */
    override fun getData(collectBusinessCancelModel: CollectBusinessCancelModel) {
        if ("0" != collectBusinessCancelModel.code) {
            showToast(collectBusinessCancelModel.message)
        } else {
            if (collectBusinessCancelModel.data) {
                isCollect = false

                findViewById<ImageView>(R.id.business_iv_favorite).setImageResource(R.drawable.favorite)
            }
        }
    }

    /**
     * 商户分享地址
     */
    override fun getData(shopUrlFindModel: ShopUrlFindModel) {
        if ("0" != shopUrlFindModel.code) {
            showToast(shopUrlFindModel.message)
        } else {
            // Stored for showShare; until this arrives, the share link is null.
            shopUrl = shopUrlFindModel.data
        }
    }

    private fun setDataForView(shopInfoModel: ShopInfoModel) {
        shopName = shopInfoModel.data.shopName
        description = shopInfoModel.data.description

        // dp_jz is shown both while the logo loads and if it fails to load.
        Glide.with(this).load(shopInfoModel.data.logo).placeholder(R.drawable.dp_jz).error(R.drawable.dp_jz)
                .into(findViewById<ImageView>(R.id.business_iv_logo))
        findViewById<TextView>(R.id.business_tv_name).text = shopInfoModel.data.shopName
        // Province, city, area and street address are joined with no separators.
        findViewById<TextView>(R.id.business_tv_adress).text = "${shopInfoModel.data.province}${shopInfoModel.data.city}${shopInfoModel.data.area}${shopInfoModel.data.shopAddress}"
    }

    /**
     * 分享结果提示
     */
    internal var handler: Handler = object : Handler() {
        // The handler is created while the activity is constructed, so it is bound to the main
        // thread's looper, and the share callbacks post a what code here to show their toasts on
        // that thread. Code 0 comes from onCancel and 1 from onComplete. Any other code shows the
        // WeChat-not-installed message, which onError reaches with 2.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> showToast("取消分享")
                1 -> showToast("分享成功")
                else -> showToast("您的手机未安装微信，请安装……")
            }

        }
    }

    override fun onComplete(platform: Platform, action: Int, stringObjectHashMap: HashMap<String, Any>) {
        handler.sendEmptyMessage(1)
    }

    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        handler.sendEmptyMessage(2)
    }

    override fun onCancel(platform: Platform, action: Int) {
        handler.sendEmptyMessage(0)
    }

    // Only the back icon is matched by id; any other view registered with this listener falls
    // through to the dialog.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.business_iv_back -> finish()

            else -> {
                showDialog()
            }
        }
    }

    // The button set with setNegativeButton, labelled confirm, starts the share; the one set with
    // setPositiveButton, labelled cancel, only dismisses the dialog.
    private fun showDialog() {
        CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("需要跳转微信打开!")
                .setNegativeButton( "确认") { di, i ->
                    showShare()
                }
                .setPositiveButton( "取消") { di, i ->
                    di.dismiss()
                }
                .create()
                .show()
    }

    private fun showShare() {
        showToast("微信唤醒中...")

        // Title and text come from the shop info and the link from the shop URL response. The
        // description falls back to an empty string, but title and url are passed as they are,
        // null if not yet loaded.
        val sp = Platform.ShareParams()
        sp.shareType = 4

        sp.title = shopName  //分享标题

        sp.text = description ?: ""
        sp.url = shopUrl

        // The app launcher icon is decoded on every share and attached as the share image.
        val blets = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        sp.setImageData(blets)

        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        // Registering this activity sends onComplete, onError and onCancel back here, and they
        // report to handler.
        wechat.platformActionListener = this //设置分享事件回调

        wechat.share(sp)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_business
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

}
