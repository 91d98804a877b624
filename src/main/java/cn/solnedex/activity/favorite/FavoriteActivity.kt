/*
 * Shows the user's favourite goods and favourite shops in two tabs, each a paged RecyclerView
 * inside its own pull-to-refresh layout. The goods flag is set by tab selection; it picks the
 * visible list, the title-bar button label and whether a button tap runs the goods or the shop
 * delete flow. Both tabs share pageNo and totalPage, so a tab switch reloads that tab from page 1.
 * Deleting takes two taps: the first shows checkboxes, the second maps the ticked positions to ids
 * and sends one DELETE request, after whose reply the button resets and page 1 reloads.
 */
package cn.solnedex.activity.favorite

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.favorite.FavoriteGoodsAdapter
import cn.solnedex.adapter.favorite.FavoriteShopAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.FavoriteGoodsPageEntity
import cn.solnedex.entity.shop.ShopCollectPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.HttpUtils

import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 收藏
 */
class FavoriteActivity : BaseActivity() {

    /**
     * Rows asked for per request; sent as the pageSize parameter on both list requests.
     */
    private val pageSize = 20
    /**
     * Both tabs use this counter and totalPage. Refresh sets it back to 1, and load-more raises it
     * only while it is below totalPage.
     */
    private var pageNo = 1
    private var totalPage = 1
    /**
     * True while the goods tab (position 0) is selected and false for the shop tab. It starts true
     * to match the first load in initView.
     */
    private var goods = true
    /**
     * False while browsing and true while checkboxes are shown. Each button tap flips it, and a
     * tab switch forces it back to false.
     */
    private var edit = false
    /**
     * The same list objects are passed to the adapters in initView. Every change to them here is
     * followed by notifyDataSetChanged so the rows on screen follow the list.
     */
    private var favoriteShopList: MutableList<ShopCollectPageEntity> = ArrayList()
    private var favoriteGoodsList: MutableList<FavoriteGoodsPageEntity> = ArrayList()

    /**
     * Null until initView builds them. Every later use goes through !!, so no handler may run
     * before initView.
     */
    private var favoriteGoodsAdapter: FavoriteGoodsAdapter? = null
    private var favoriteShopAdapter: FavoriteShopAdapter? = null

    override fun getResourceId(): Int {
        return R.layout.activity_favorite
    }


    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "收藏"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right).text = "删除"

        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener {
            del()
        }

        // The adapters must exist before addListener runs, because it dereferences both with !!.
        favoriteGoodsAdapter = FavoriteGoodsAdapter(this, favoriteGoodsList)
        findViewById<RecyclerView>(R.id.favorite_rv_goods).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.favorite_rv_goods).adapter = favoriteGoodsAdapter

        favoriteShopAdapter = FavoriteShopAdapter(this, favoriteShopList)
        findViewById<RecyclerView>(R.id.favorite_rv_shop).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.favorite_rv_shop).adapter = favoriteShopAdapter

        addListener()
        initRefresh()

        // Only the goods list is fetched at start, since goods is true. The shop list is first
        // fetched when its tab is selected.
        requestForFavoriteGoodsPage()
    }

    /**
     * The one title-bar button drives whichever delete flow belongs to the current tab.
     */
    private fun del() {
        if (goods) {
            delGoods()
        } else {
            cancelShop()
        }
    }

    private fun addListener() {
        findViewById<TabLayout>(R.id.favorite_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Any tab change leaves edit mode in both lists before the other list is shown, so
            // checkboxes never carry over between tabs.
            override fun onTabSelected(tab: TabLayout.Tab) {
                edit = false
                favoriteGoodsAdapter!!.setShowCheckBox(false)
                favoriteShopAdapter!!.setShowCheckBox(false)
                when (tab.position) {
                    0 -> {
                        goods = true
                        findViewById<SmartRefreshLayout>(R.id.favorite_refresh).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.favorite_refresh_shop).visibility = View.GONE
                        findViewById<TextView>(R.id.title_top_tv_right).text = "删除"

                        // Reloading from page 1 also clears ticked positions and resets pageNo,
                        // which the other tab may have moved.
                        refreshGoods()
                    }
                    1 -> {
                        goods = false
                        findViewById<SmartRefreshLayout>(R.id.favorite_refresh).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.favorite_refresh_shop).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.title_top_tv_right).text = "取消收藏"

                        refreshShop()
                    }
                }
            }

        })

        favoriteGoodsAdapter!!.setOnItemClickListener(object : FavoriteGoodsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Fields are read by position from favoriteGoodsList, so the position must be one
                // the adapter shows from that same list.
                val type = favoriteGoodsList[position].goodsKind
                val shopId = favoriteGoodsList[position].shopId
                val goodsNo = favoriteGoodsList[position].goodsNo
                // A row with no goodsNo opens nothing, and the return leaves the click handler at
                // once.
                val intent: Intent = if (TextUtils.isEmpty(goodsNo)) {
                    return
                } else {
                    when {
                        // A null kind counts as NORMAL. Any other kind, such as a non-NORMAL name,
                        // opens the integral details screen instead.
                        type == null || type == GoodsKind.NORMAL.name -> {
                            Intent(this@FavoriteActivity,
                                GoodsDetailsActivity::class.java)
                        }
                        else -> {
                            Intent(this@FavoriteActivity,
                                GoodsDetailsIntegralActivity::class.java)
                        }
                    }
                }
                intent.putExtra("shopId", shopId)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        })

        favoriteShopAdapter!!.setOnItemClickListener(object : FavoriteShopAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {

            }
        })
    }

    /**
     * The first tap enters edit mode, and the second reads the ticked positions and commits. With
     * nothing ticked, the second tap only leaves edit mode with no request.
     */
    private fun delGoods() {
        edit = !edit
        if (edit) {
            findViewById<TextView>(R.id.title_top_tv_right).text = "完成"
            favoriteGoodsAdapter!!.setShowCheckBox(true)
            favoriteGoodsAdapter!!.notifyDataSetChanged()
        } else {
            val item = favoriteGoodsAdapter!!.getItem()
            if (item == null || item.isEmpty()) {
                showGoodsReset()
                return
            }

            // For example, ticked positions [0, 2] give the goodsNo of rows 0 and 2, in the order
            // getItem returns them.
            val goodsNoList: MutableList<Any> = ArrayList()
            for (i in item) {
                // Each selected position indexes favoriteGoodsList. The list must still match what
                // was on screen when the rows were ticked.
                goodsNoList.add(favoriteGoodsList[i].goodsNo)
            }
            requestGoodsCancel(goodsNoList)
        }
    }


    /**
     * Same two-tap cycle as delGoods, but it reads positionList from the shop adapter and collects
     * shopId values.
     */
    private fun cancelShop() {
        edit = !edit
        if (edit) {
            findViewById<TextView>(R.id.title_top_tv_right).text = "完成"
            favoriteShopAdapter!!.setShowCheckBox(true)
            favoriteShopAdapter!!.notifyDataSetChanged()
        } else {
            val positionList = favoriteShopAdapter!!.positionList
            if (positionList == null || positionList.isEmpty()) {
                showShopReset()
                return
            }

            val shopIdList: MutableList<Any> = ArrayList()
            for (pos in positionList) {
                shopIdList.add(favoriteShopList[pos].shopId)
            }
            requestShopCancel(shopIdList)
        }
    }

    /**
     * Sets up pull-to-refresh and load-more for both layouts. Each layout reloads or extends only
     * its own list.
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.favorite_refresh).setOnRefreshListener {
            refreshGoods()
            // The spinner is closed after a 10 ms delay without waiting for the request. The
            // loading view shown by the request gives the feedback instead.
            findViewById<SmartRefreshLayout>(R.id.favorite_refresh).finishRefresh(10)
        }

        findViewById<SmartRefreshLayout>(R.id.favorite_refresh).setOnLoadMoreListener {
            // For example, with totalPage = 3, pulls from page 1 fetch pages 2 and 3. Once pageNo
            // reaches 3 a pull fetches nothing and only ends the load-more animation.
            if (pageNo < totalPage) {
                pageNo++
                requestForFavoriteGoodsPage()
            }

            findViewById<SmartRefreshLayout>(R.id.favorite_refresh).finishLoadMore(10)
        }

        findViewById<SmartRefreshLayout>(R.id.favorite_refresh_shop).setOnRefreshListener {
            refreshShop()
            findViewById<SmartRefreshLayout>(R.id.favorite_refresh_shop).finishRefresh(10)
        }

        findViewById<SmartRefreshLayout>(R.id.favorite_refresh_shop).setOnLoadMoreListener {
            // The check uses the shared counters. They are correct for this tab only because every
            // tab switch refreshes from page 1 and reassigns totalPage.
            if (pageNo < totalPage) {
                pageNo++
                requestForFavoriteShopPage()
            }

            findViewById<SmartRefreshLayout>(R.id.favorite_refresh_shop).finishLoadMore(10)
        }
    }

    private fun refreshGoods() {
        // The list and its ticked positions are cleared before page 1 is requested. onResult
        // appends, so the fresh page replaces the old rows instead of stacking on them.
        pageNo = 1
        favoriteGoodsList.clear()
        favoriteGoodsAdapter!!.getItem().clear()
        favoriteGoodsAdapter!!.notifyDataSetChanged()
        requestForFavoriteGoodsPage()
    }

    /**
     * Shop counterpart of refreshGoods: it resets pageNo, empties the list and the ticked
     * positions, then requests page 1.
     */
    private fun refreshShop() {
        pageNo = 1
        favoriteShopList.clear()
        favoriteShopAdapter!!.positionList.clear()
        favoriteShopAdapter!!.notifyDataSetChanged()
        requestForFavoriteShopPage()
    }


    /**
     * Fetches page pageNo of favourite goods. The empty onSuccess override shows that the page is
     * handled in onResult.
     */
    private fun requestForFavoriteGoodsPage() {
        OkGo.get<BaseResponse<BasePageResponse<FavoriteGoodsPageEntity>>>(MainApi.Goods.goods_collect_page)
            .tag(this)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<FavoriteGoodsPageEntity>>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<FavoriteGoodsPageEntity>>) {
                    // The empty-state text is hidden first and shown again only when the server
                    // reports zero items.
                    findViewById<TextView>(R.id.favorite_tv_empty).visibility = View.GONE
                    val data = response.data
                    // With zero items the method returns before totalPage is updated, so totalPage
                    // keeps its earlier value. After a refresh the list is already empty, so the
                    // notify shows no rows.
                    if (data.total == 0) {
                        findViewById<TextView>(R.id.favorite_tv_empty).visibility = View.VISIBLE
                        favoriteGoodsAdapter!!.notifyDataSetChanged()
                        return
                    }
                    totalPage = response.data.totalPage
                    // Rows are appended. Page 1 after a refresh lands in an empty list, and later
                    // pages extend the end.
                    favoriteGoodsList.addAll(response.data.list)
                    favoriteGoodsAdapter!!.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<FavoriteGoodsPageEntity>>>) {
                }
            })
    }

    /**
     * Shop counterpart of requestForFavoriteGoodsPage, with the same empty handling and the same
     * append rule on favoriteShopList.
     */
    private fun requestForFavoriteShopPage() {
        OkGo.get<BaseResponse<BasePageResponse<ShopCollectPageEntity>>>(MainApi.Shop.shop_collect_page)
            .tag(this)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<ShopCollectPageEntity>>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<ShopCollectPageEntity>>) {
                    findViewById<TextView>(R.id.favorite_tv_empty).visibility = View.GONE
                    val data = response.data
                    if (data.total == 0) {
                        findViewById<TextView>(R.id.favorite_tv_empty).visibility = View.VISIBLE
                        favoriteShopAdapter!!.notifyDataSetChanged()
                        return
                    }
                    totalPage = response.data.totalPage
                    favoriteShopList.addAll(response.data.list)
                    favoriteShopAdapter!!.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<ShopCollectPageEntity>>>) {
                }
            })
    }

    private fun requestGoodsCancel(goodsNoList: List<Any>) {
        // All selected goods are removed in one DELETE call. The ids are joined by
        // HttpUtils.listToString and added to the path after a slash.
        OkGo.delete<BaseResponse<Any>>(MainApi.Goods.goods_collect_cancel + "/" + HttpUtils.listToString(goodsNoList))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {

                }

                // After the reply, the selection is cleared, the button and checkboxes go back to
                // normal and the list reloads from page 1. The cancelled items then drop out.
                override fun onResult(response: BaseResponse<Any>) {
                    favoriteGoodsAdapter!!.getItem().clear()
                    showGoodsReset()
                    refreshGoods()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }
            })
    }

    private fun requestShopCancel(shopIdList: MutableList<Any>) {
        // Same single-request pattern as requestGoodsCancel, built from shop ids and sent to the
        // shop cancel path.
        OkGo.delete<BaseResponse<Any>>(MainApi.Shop.shop_collect_cancel + "/" + HttpUtils.listToString(shopIdList))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                // The reply clears the selection, restores the button and checkboxes, then
                // refetches page 1 so the cancelled shops drop out.
                override fun onResult(response: BaseResponse<Any>) {
                    favoriteShopAdapter!!.positionList.clear()
                    showShopReset()
                    refreshShop()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }
            })
    }

    /**
     * Restores the goods tab's normal button label and hides checkboxes. It does not change edit,
     * which both callers have already set to false.
     */
    private fun showGoodsReset() {
        findViewById<TextView>(R.id.title_top_tv_right).text = "删除"
        favoriteGoodsAdapter!!.setShowCheckBox(false)
        favoriteGoodsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shop-tab counterpart of showGoodsReset; here the normal label is the cancel-favourite text
     * rather than the delete text.
     */
    private fun showShopReset() {
        findViewById<TextView>(R.id.title_top_tv_right).text = "取消收藏"
        favoriteShopAdapter!!.setShowCheckBox(false)
        favoriteShopAdapter!!.notifyDataSetChanged()
    }

}
