/*
 * Shows a two-level category browser with a paged commodity list, a banner carousel with dots and
 * a cart count badge. On start it loads the top-level platform types (parentId 0) and selects the
 * one matching the platformTypeId extra. It then loads that type's child categories; the first
 * child becomes shopTypeId and drives page one of the goods. Type and goods lists arrive through
 * presenters that call back into the overloaded getData methods, while child categories are
 * fetched directly with OkHttpManager. Adapters are built over this activity's own mutable lists,
 * so every change edits those lists and then calls notifyDataSetChanged.
 */
package cn.solnedex.activity.commodity

import android.content.Intent
import android.os.Handler
import android.os.Message
import androidx.viewpager.widget.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.adapter.CommodityClassifyAdapter
import cn.solnedex.adapter.CommodityListAdapter
import cn.solnedex.adapter.CommodityPlatformTypeAdapter
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseCallBack
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.model.goods.GoodsPlatformTypeListModel
import cn.solnedex.model.shopcar.ShopCarListCommodityModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.presenter.goods.platformTypeList.GoodsPlatformTypeListImple
import cn.solnedex.presenter.goods.platformTypeList.GoodsPlatformTypeListListener
import cn.solnedex.presenter.shopCar.listByCommodity.ShopCarListCommodityImple
import cn.solnedex.presenter.shopCar.listByCommodity.ShopCarListCommodityListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.view.BaseRefreshListener

import java.io.IOException

import kotlinx.android.synthetic.main.activity_goods_list.*

import okhttp3.Call

/**
 * The presenters built in initView get this as both arguments, and each reply comes back to the
 * getData overload whose parameter matches its model type.
 */
class GoodsListActivity : BaseActivity(),
        View.OnClickListener,
        GoodsPlatformTypeListListener,
        GoodsListListener,
        ShopCarListCommodityListener{

    /**
     * Top-level type id from the intent extra, or -1 when absent; then no entry matches, and the
     * first type (position 0) is chosen.
     */
    private var platformTypeId = -1                                     //平台分类标识

    private var goodsPlatformTypeListImple: GoodsPlatformTypeListImple? = null
    private var commodityPlatformTypeAdapter: CommodityPlatformTypeAdapter? = null  //平台类型适配器
    /**
     * Shared by reference with the platform type adapter, which backs both horizontal lists; rows
     * hold goodsTypeName, id and img.
     */
    private val itemPlatformTypeList = mutableListOf<MutableMap<String, Any?>>()    //平台类型列表（父）

    private var commodityClassifyAdapter : CommodityClassifyAdapter? = null               //商品分类适配器
    private val itemClassifyList = mutableListOf<MutableMap<String,Any?>>()         //商品分类列表
    /**
     * Child category id sent as goodsPlatformTypeId; it is set to the first child when children
     * load and to the clicked child's typeId on selection.
     */
    private var shopTypeId = -1

    private var goodsListImple: GoodsListImple? = null
    private var commodityAdapter : CommodityListAdapter? = null                          //商品列表适配器
    private val itemList = mutableListOf<MutableMap<String,Any?>>()                 //商品列表

    private var shopCarListCommodityImple : ShopCarListCommodityImple? = null        //购物车

    private var content = ""
    /**
     * One-based page index: reset to 1 before any reload that clears itemList, and raised by one
     * for load-more so new rows append.
     */
    private var pageNo = 1
    private val pageSize = 10

    private fun addListener() {
        commodityPlatformTypeAdapter?.setOnItemClickListener(object : CommodityPlatformTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                changePlatformType(position)
            }
        })

        commodityClassifyAdapter?.setOnItemClickListener(object : CommodityClassifyAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int, typeId: Int) {
                // Picking a child resets paging and empties the goods list at once, then asks for
                // page 1 of that category.
                shopTypeId = typeId

                commodityClassifyAdapter?.notifyDataSetChanged()

                pageNo = 1
                itemList.clear()
                commodityAdapter?.notifyDataSetChanged()
                requestForGoodsList()

                // bannerList rows line up with itemClassifyList rows because both are filled in
                // the same loop, so position 2 reads bannerList[2], the clicked child's three
                // banners.
                mImageUrlList?.clear()
                addBannerImg(bannerList[position]["banner1"].toString())
                addBannerImg(bannerList[position]["banner2"].toString())
                addBannerImg(bannerList[position]["banner3"].toString())

                if (mImageUrlList!!.isNotEmpty()){
                    // The handler and runnable references are dropped before the carousel is
                    // rebuilt for the new images.
                    mHandler = null
                    mRunnable = null
                    setBanner()
                }
            }
        })

        commodityAdapter?.setOnItemClickListener(object : CommodityListAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // The row must hold a non-null String goodsNo, or the cast throws; it is passed on
                // as the goodsNo extra.
                val goodsNo = itemList[position]["goodsNo"] as String
                startActivity(Intent(this@GoodsListActivity,CommodityDetailsActivity::class.java).putExtra("goodsNo",goodsNo))
            }
        })
    }

    /**
     * Switching top-level type empties the child, banner and goods lists and clears the child
     * selection before loading the new type's children. The goods adapter is notified later, when
     * the children reply arrives.
     */
    private fun changePlatformType(position: Int){
        pageNo = 1
        itemClassifyList.clear()
        bannerList.clear()
        itemList.clear()

        commodityClassifyAdapter?.clearSelect()

        // Ids are stored as Int in getData, so this cast matches the stored value.
        val parentId = itemPlatformTypeList[position]["id"] as Int
        requestForPlatformTypeList(parentId)
    }

    private fun initRefresh(){
        goods_list_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Both actions wait 1000 ms, then send the request and end the pull state right
                // away, without waiting for the reply.
                Handler().postDelayed({
                    pageNo = 1
                    itemList.clear()
                    commodityAdapter?.notifyDataSetChanged()
                    requestForGoodsList()
                    goods_list_refresh.finishRefresh()
                }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed({
                    // The page is raised before the request so the next page's rows append to
                    // itemList; it is raised even after a reply of no more records.
                    pageNo += 1
                    requestForGoodsList()
                    goods_list_refresh.finishLoadMore()
                }, 1000)
            }
        })
    }

    private fun requestForGoodsPlatformTypeList() {
        val params = HashMap<String, Any>()
        params["providerId"] = Constants.PROVIDER_ID
        // parentId 0 asks for top-level types; the reply arrives in
        // getData(GoodsPlatformTypeListModel).
        params["parentId"] = 0
        params["isShow"] = "1"
        goodsPlatformTypeListImple?.goodsPlatformTypeList(params)
    }

    override fun getData(goodsPlatformTypeListModel: GoodsPlatformTypeListModel) {
        // Any code other than "0" is an error: the message is shown and the list stays unchanged.
        if ("0" != goodsPlatformTypeListModel.code){
            showToast(goodsPlatformTypeListModel.message)
            return
        }
        // Position stays 0 unless an entry id equals platformTypeId; with ids [5, 8, 9] and
        // platformTypeId 8 it becomes 1.
        var position = 0
        for (i in 0 until goodsPlatformTypeListModel.data.size) {
            val itemMap = mutableMapOf<String, Any?>()
            itemMap["goodsTypeName"] = goodsPlatformTypeListModel.data[i].goodsTypeName
            itemMap["id"] = goodsPlatformTypeListModel.data[i].id
            itemMap["img"] = goodsPlatformTypeListModel.data[i].img
            itemPlatformTypeList.add(itemMap)

            if (platformTypeId == goodsPlatformTypeListModel.data[i].id){
                position = i
            }
        }

        // The same index drives the scroll and is passed to the adapter, so the scrolled-to and
        // marked type agree.
        goods_list_rv_title.scrollToPosition(position)
        commodityPlatformTypeAdapter?.setPosition(position)

        // Children are requested for the entry at position, falling back to the intent extra id.
        requestForPlatformTypeList(goodsPlatformTypeListModel.data.getOrNull(position)?.id ?: platformTypeId)

        commodityPlatformTypeAdapter?.notifyDataSetChanged()
    }

    private fun requestForPlatformTypeList(parentId: Int) {
        val params = HashMap<String, Any>()
        params["providerId"] = Constants.PROVIDER_ID
        params["parentId"] = parentId
        params["isShow"] = "1"

        // The loading view is shown from onStart to onFinish of this request.
        OkHttpManager.postJson(Constants.server_goods_platform_type_list, params, object : BaseCallBack<GoodsPlatformTypeListModel>() {
            override fun onError(code: Int) { showToast("网络错误") }
            override fun onFailure(call: Call?, e: IOException?) { showToast(e!!.message) }
            override fun onFinish() { loadingView.dismiss() }
            override fun onStart() { loadingView.show() }

            override fun onSuccess(goodsPlatformTypeListModel: GoodsPlatformTypeListModel) {
                if ("0" != goodsPlatformTypeListModel.code) {
                    showToast(goodsPlatformTypeListModel.message)
                    return
                }

                // Old banner URLs are dropped before either branch, so images from the previous
                // type never mix with the new ones.
                mImageUrlList?.clear()

                // With no children, the already-cleared lists are redrawn empty and the carousel
                // adapter and dots are removed; no goods request is made.
                if (goodsPlatformTypeListModel.data.isEmpty()) {
                    commodityClassifyAdapter?.notifyDataSetChanged()
                    commodityAdapter?.notifyDataSetChanged()
                    classify_vp.adapter = null
                    ll_dots.removeAllViews()
                    return
                }

                for (i in 0 until goodsPlatformTypeListModel.data.size){
                    val map = HashMap<String, String>()
                    // Null banners are stored as empty strings, so toString in the click handler
                    // never turns a missing banner into the text "null".
                    map["banner1"] = goodsPlatformTypeListModel.data[i].banner1 ?: ""
                    map["banner2"] = goodsPlatformTypeListModel.data[i].banner2 ?: ""
                    map["banner3"] = goodsPlatformTypeListModel.data[i].banner3 ?: ""

                    bannerList.add(map)

                    val itemMap = mutableMapOf<String, Any?>()
                    itemMap["id"] = goodsPlatformTypeListModel.data[i].id
                    itemMap["goodsTypeName"] = goodsPlatformTypeListModel.data[i].goodsTypeName

                    itemClassifyList.add(itemMap)
                }

                // Data is non-empty here, so the first child exists; it becomes the selected
                // category for the goods request.
                shopTypeId = itemClassifyList[0]["id"] as Int

                // The first child's banners seed the carousel; setBanner runs only when at least
                // one was added.
                addBannerImg(goodsPlatformTypeListModel.data[0].banner1)
                addBannerImg(goodsPlatformTypeListModel.data[0].banner2)
                addBannerImg(goodsPlatformTypeListModel.data[0].banner3)

                if (mImageUrlList!!.isNotEmpty()){
                    setBanner()
                }

                // Goods are requested only after shopTypeId is set, so page one belongs to the
                // first child.
                requestForGoodsList()
                commodityClassifyAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun requestForGoodsList() {
        val params = HashMap<String, Any?>()
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize

        // Filters: provider, selected child category, isDis "Y" and state "1".
        val nameMap = HashMap<String, Any>()
        nameMap["providerId"] = Constants.PROVIDER_ID
        nameMap["goodsPlatformTypeId"] = shopTypeId
        nameMap["isDis"] = "Y"
        nameMap["state"] = "1"
        // An 18-character text is sent as goodsNo, e.g. a full goods number; other non-empty text
        // such as "apple" goes as goodsName; empty text adds neither.
        if (content.length == 18) {
            nameMap["goodsNo"] = content
        } else if (content.isNotEmpty()) {
            nameMap["goodsName"] = content
        }
        // The reply arrives in getData(GoodsListModel).
        goodsListImple?.goodsList(pageNo,pageSize,nameMap)
    }

    override fun getData(goodsListModel: GoodsListModel) {
        if ("0" != goodsListModel.code) {
            showToast(goodsListModel.message)
            return
        }

        // A total of 0 means the category has no goods; the caller already cleared itemList, so
        // redrawing shows an empty list.
        if (goodsListModel.data.total == 0) {
            commodityAdapter?.notifyDataSetChanged()
            return
        }

        // A zero size with a non-zero total is treated as past the last page: a toast is shown and
        // nothing is appended.
        if (goodsListModel.data.size == 0) {
            showToast("已无更多记录")
            return
        }

        // Rows are appended, not replaced, so load-more pages stack under earlier ones; a null
        // goodsDescribe is stored as an empty string.
        for (i in 0 until goodsListModel.data.list.size) {
            val map = HashMap<String, Any?>()
            map["goodsNo"] = goodsListModel.data.list[i].goodsNo
            map["goodsImg"] = goodsListModel.data.list[i].goodsImg
            map["goodsAmount"] = goodsListModel.data.list[i].goodsAmount
            map["goodsDiscount"] = goodsListModel.data.list[i].goodsDiscount
            map["goodsName"] = goodsListModel.data.list[i].goodsName
            map["goodsKind"] = goodsListModel.data.list[i].goodsKind
            map["pension"] = goodsListModel.data.list[i].pension
            map["shopId"] = goodsListModel.data.list[i].shopId
            map["goodsDescribe"] = goodsListModel.data.list[i].goodsDescribe ?: ""
            itemList.add(map)
        }

        commodityAdapter?.notifyDataSetChanged()
    }

    private fun requestForShopCarList() {
        // Only the cart total is read from the reply, so a page of one row is enough.
        val pageInfoMap = mutableMapOf<String, Any>()
        pageInfoMap["pageNo"] = 1
        pageInfoMap["pageSize"] = 1

        val params = mutableMapOf<String, Any>()
        // customerId is read from stored preferences through spUtils.
        val accountId = spUtils.getString("customerId")
        params["customerId"] = accountId
        shopCarListCommodityImple?.shopCarListCommodity(pageInfoMap, params)
    }

    override fun getData(shopCarListCommodityModel: ShopCarListCommodityModel) {
        if ("0" != shopCarListCommodityModel.code) {
            showToast(shopCarListCommodityModel.message)
            return
        }
        // The badge is hidden for an empty cart and otherwise shows the total; 3 items gives "3".
        if (shopCarListCommodityModel.data.carts.total == 0) {
            goods_list_tv_num.visibility = View.GONE
            return
        }
        goods_list_tv_num.visibility = View.VISIBLE
        goods_list_tv_num.text = shopCarListCommodityModel.data.carts.total.toString()
    }

    override fun initView() {
        platformTypeId = intent.getIntExtra("platformTypeId",-1)

        goods_list_iv_back.setOnClickListener(this)
        goods_list_iv_shop_car.setOnClickListener(this)
        goods_list_tv_search.setOnClickListener(this)

        shopCarListCommodityImple = ShopCarListCommodityImple(this,this)

        goodsPlatformTypeListImple = GoodsPlatformTypeListImple(this,this)
        goodsListImple = GoodsListImple(this,this)

        // One platform adapter instance backs both goods_list_speedview and goods_list_rv_title,
        // so one notify redraws both.
        commodityPlatformTypeAdapter = CommodityPlatformTypeAdapter(this, itemPlatformTypeList)
        commodityClassifyAdapter = CommodityClassifyAdapter(this,itemClassifyList)
        // The cast does not copy, so the adapter reads the same list instance that getData appends
        // to.
        commodityAdapter = CommodityListAdapter(this, itemList as List<Map<String, Any>>)

        goods_list_speedview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        goods_list_speedview.adapter = commodityPlatformTypeAdapter

        goods_list_rv_title.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        goods_list_rv_title.adapter = commodityPlatformTypeAdapter

        goods_list_rv_classify.layoutManager = LinearLayoutManager(this)
        goods_list_rv_classify.adapter = commodityClassifyAdapter

        goods_list_rv.layoutManager = LinearLayoutManager(this)
        goods_list_rv.adapter = commodityAdapter

        // Listeners are attached after the adapters exist; addListener reaches them through safe
        // calls and would skip any still null.
        addListener()

        initRefresh()
        // Both requests start here; the goods chain begins from the top-level type reply.
        requestForShopCarList()
        requestForGoodsPlatformTypeList()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_goods_list
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.goods_list_iv_back -> finish()
            // The cart is a tab of MainActivity, opened with the tab extra 2.
            R.id.goods_list_iv_shop_car -> toShopCar()
            R.id.goods_list_tv_search -> OpenActManager.get().goActivity(this,SearchActivity::class.java)
        }
    }

    private fun toShopCar(){
        startActivity(Intent(this, MainActivity::class.java).putExtra("tab", 2))
    }

    /**
     * 轮播图
     */
    private var vpAdapter: MyViewPagerAdapter? = null
    /**
     * One entry per banner image, holding mImageUrl, an empty bannerUrl and mImageTitle, and a new
     * ImageView under view; passed to MyViewPagerAdapter.
     */
    val data = ArrayList<Map<String, Any>>()

    var bannerList = mutableListOf<MutableMap<String,String>>()             //广告图
    var mImageUrlList : ArrayList<String>? = arrayListOf()                           //轮播图片网址
    var mImageTitleList : ArrayList<String>? = arrayListOf()                         //轮播图片标题
    var bannerUrlList : ArrayList<String>? = arrayListOf()                           //点击跳转网址

    private var mRunnable: Runnable? = null
    private var mHandler: Handler? = null

    private fun setBanner() {
        data.clear()
        for (i in mImageUrlList!!.indices) {
            val dataItem = HashMap<String, Any>()
            dataItem["mImageUrl"] = mImageUrlList!![i]
            dataItem["bannerUrl"] = ""
            dataItem["mImageTitle"] = ""
            dataItem["view"] = ImageView(this)

            data.add(dataItem)
        }
        vpAdapter = MyViewPagerAdapter(this, data)
        classify_vp.adapter = vpAdapter //设置Adapter

        // The start index is a multiple of the image count; with 3 images it is 3000, and 3000 % 3
        // = 0 lights the first dot.
        classify_vp.currentItem = data.size * 1000 //设置当前item为中间位置

        initDots(0, arrayOfNulls(data.size))

        //ViewPager的监听器
        classify_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page indexes map back to image indexes by modulo; position 3004 with 3 images lights
            // dot 1.
            override fun onPageSelected(position: Int) {
                var newPosition = position
                newPosition %= data.size
                initDots(newPosition, arrayOfNulls(data.size))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Values that CommUtil.isEmpty reports as empty are skipped, so a child with no banners adds
     * nothing.
     */
    private fun addBannerImg(imgUrl: String?) {
        if (!CommUtil.isEmpty(imgUrl)) {
            mImageUrlList!!.add(imgUrl!!)
        }
    }

    /**
     * 初始化点
     */
    private fun initDots(length: Int, dots: Array<ImageView?>) {
        // Each dot is 10 by 10 pixels with 10-pixel side margins.
        val params = LinearLayout.LayoutParams(10, 10)
        params.setMargins(10, 0, 10, 0)

        // Old dots are removed first, so the row holds one dot per data entry.
        ll_dots.removeAllViews()
        for (i in data.indices) {
            dots[i] = ImageView(this)
            dots[i]!!.layoutParams = params
            dots[i]!!.setBackgroundResource(R.drawable.dot)
            dots[i]!!.isEnabled = false
            dots[i]!!.tag = i
            ll_dots.addView(dots[i])
        }
        // Only the dot at the selected index is enabled; that index must be below data.size.
        dots[length]!!.isEnabled = true
    }

    /**
     * 自动轮播
     */
    private fun initAutoLoop() {
        // Each message moves the pager one page forward with animation; modulo in onPageSelected
        // keeps the dot index in range as the page grows.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                classify_vp.setCurrentItem(classify_vp.currentItem + 1, true)
            }
        }
        mRunnable = Runnable {
            //handler自带方法实现定时器
            val message = Message()
            mHandler!!.sendMessage(message)
        }
        // The runnable is posted once, 3000 ms after this call.
        mHandler!!.postDelayed(mRunnable, 3000)
    }

    /**
     * The presenter error and request start and finish callbacks are left empty, so they change
     * nothing on screen.
     */
    override fun showError(error: String) {

    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }
}
