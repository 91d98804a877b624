package cn.solnedex.activity

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.SearchBusinessAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.shop.SearchShopListEntity
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.model.info.SearchShopListModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.presenter.implpresenter.info.SearchShopListImple
import cn.solnedex.presenter.implview.info.SearchShopListListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener

import kotlinx.android.synthetic.main.activity_search_shop.*

import java.util.TreeMap

class SearchShopActivity : BaseActivity(), View.OnClickListener, SearchShopListListener, GoodsListListener {


  /**
   * Page number sent with each search. A new search and a refresh both reset it to 1.
   */
  private var pageNo = 1
  private var loadedPage = 0
  private var pageSize = 10
  private var searchBusinessAdapter: SearchBusinessAdapter? = null
  /**
   * Rows shown by the adapter. This exact list instance is handed to the adapter in initView, so
   * it is cleared and filled in place and never replaced.
   */
  private var shopList: MutableList<SearchShopListEntity>? = null
  private var itemCommodityList: MutableList<MutableList<MutableMap<String, Any?>>>? = null
  private var itemHashMap: MutableMap<String, Any?>? = null
  private var itemShopList: MutableList<SearchShopListEntity>? = null
  private var shopCount: Int = 0
  private var searchShopListImple: SearchShopListImple? = null
  private var goodsListImple: GoodsListImple? = null

  /**
   * Both callbacks wait 1000 ms before acting. They stop the refresh or load-more indicator as
   * soon as the search request is sent, not when its response arrives.
   */
  private fun initRefresh() {
    search_refresh.setRefreshListener(object : BaseRefreshListener() {
      override fun refresh() {
        Handler().postDelayed(Runnable {
          refreshForShop()
        }, 1000)
      }

      override fun loadMore() {
        Handler().postDelayed(Runnable {
          // The page after the last one that loaded, so a failed page is asked for again.
          pageNo = loadedPage + 1
          requestForShop()
          search_refresh.finishLoadMore()
        }, 1000)
      }
    })
  }

  private fun refreshForShop() {
    // Rows are cleared before the reset to page 1, so a refresh shows only the new first page.
    shopList!!.clear()
    searchBusinessAdapter!!.notifyDataSetChanged()
    pageNo = 1
    loadedPage = 0
    requestForShop()
    search_refresh.finishRefresh()
  }

  private fun requestForGoodsList(shopId: String) {
    // TreeMap sends the parameters in sorted key order.
    val paramsMap = TreeMap<String, Any?>()
    paramsMap["shopId"] = shopId
    goodsListImple!!.goodsList(1, 3, paramsMap)
  }


  override fun initView() {
    itemHashMap = HashMap()
    itemShopList = ArrayList()
    shopList = ArrayList()
    itemCommodityList = ArrayList()
    searchShopListImple = SearchShopListImple(this, this)
    goodsListImple = GoodsListImple(this, this)
    search_iv_back.setOnClickListener(this)
    search_iv_clear.setOnClickListener(this)
    search_tv_search.setOnClickListener(this)
    searchBusinessAdapter = SearchBusinessAdapter(this, shopList)
    search_rv_budiness.layoutManager = LinearLayoutManager(this)
    search_rv_budiness.adapter = searchBusinessAdapter
    initRefresh()
  }

  override fun getResourceId(): Int {
    return R.layout.activity_search_shop
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.search_iv_back -> {
        finish()
      }
      R.id.search_iv_clear -> {
        search_et_input.setText("")
      }
      R.id.search_tv_search -> {
        shopList!!.clear()
        searchBusinessAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestForShop()
      }
      else -> {
      }
    }

  }

  private fun requestForShop() {
    val content = search_et_input.text.toString()
    // An empty query sends no request and shows a prompt.
    if (content == "") {
      showToast("请输入搜索内容！")
      return
    }
    val paramsMap = TreeMap<String, Any?>()
    paramsMap["content"] = content
    val providerId = Constants.PROVIDER_ID
    paramsMap["providerId"] = providerId
    paramsMap["pageNo"] = pageNo
    paramsMap["pageSize"] = pageSize
    // Replies still on their way for the previous search or page (its shops, or the goods chain
    // filling them in) are dropped; this one and its chain ask through presenters of their own.
    searchShopListImple!!.unsubscrible()
    searchShopListImple = SearchShopListImple(this, this)
    goodsListImple!!.unsubscrible()
    goodsListImple = GoodsListImple(this, this)
    searchShopListImple!!.searchShopList(paramsMap)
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

  /**
   * Puts one page of shops into itemShopList, then starts a chain of goods requests for the
   * first shop only. Each goods response asks for the next shop, so only one goods request is in
   * flight at a time.
   */
  override fun getData(searchShopListModel: SearchShopListModel) {
    if ("0" != searchShopListModel.code) {
      showToast(searchShopListModel.message)
    } else {
      loadedPage = pageNo
      try {
        shopCount = 0
        itemHashMap!!.clear()
        itemShopList!!.clear()
        for (i in 0 until searchShopListModel.data.content.size) {
          itemShopList!!.add(searchShopListModel.data.content[i])
        }
        // On an empty page, index 0 throws. The catch below swallows it, so no goods request is
        // made and no row is added.
        requestForGoodsList(itemShopList!![shopCount].shopId)
        itemHashMap!!["itemShopList"] = itemShopList!!
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun getData(goodsListModel: GoodsListModel) {
    if ("0" != goodsListModel.code) {
      showToast(goodsListModel.message)
    } else {
      // A shop with no goods is skipped, and the chain moves on to the next shop.
      if (goodsListModel.data.total == 0 || goodsListModel.data.size == 0) {
        shopCount++
        if (shopCount < itemShopList!!.size) {
          requestForGoodsList(itemShopList!![shopCount].shopId)
        }
        return
      }
      try {
        var map: MutableMap<String, Any?>
        val itemCommodity = ArrayList<MutableMap<String, Any?>>()
        for (i in 0 until goodsListModel.data.list.size) {
          map = HashMap()
          map["goodsImg"] = goodsListModel.data.list[i].goodsImg
          map["goodsDiscount"] = goodsListModel.data.list[i].goodsDiscount
          map["pensionAmount"] = goodsListModel.data.list[i].pensionAmount
          itemCommodity.add(map)
        }
        itemCommodityList!!.add(itemCommodity)
        itemHashMap!!["itemCommodityList"] = itemCommodityList!!
        shopList!!.add(itemShopList!![shopCount])
        searchBusinessAdapter!!.notifyDataSetChanged()
        // shopCount moves to the next shop only after this shop's goods are stored. The chain
        // stops once every shop in itemShopList has been requested.
        shopCount++
        if (shopCount < itemShopList!!.size) {
          requestForGoodsList(itemShopList!![shopCount].shopId)
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // A reply after the screen is closed would go on with the chain and show the loading box on it.
    searchShopListImple!!.unsubscrible()
    goodsListImple!!.unsubscrible()
  }

}
