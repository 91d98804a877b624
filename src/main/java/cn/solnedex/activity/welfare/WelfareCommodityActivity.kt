/*
 * Shows the exchange area for one goods kind, which arrives as the "goodsKind" extra, with a
 * banner, a three-column grid and pull-to-refresh paging. In initView the kind picks the title and
 * the banner tag, and both must be set before the first requests read them with !!. pageNo is the
 * shared paging cursor. Refresh resets it to 1 and clears the list, load-more raises it, and the
 * error paths lower it again so a failed page can be asked for again. Each successful page is
 * appended to itemList and the adapter is then notified.
 */
package cn.solnedex.activity.welfare

import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.WelfareCommodityAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.model.newApi.other.BannerPicModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.presenter.implpresenter.other.BannerPicImple
import cn.solnedex.presenter.implview.other.BannerPicListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout

import com.bumptech.glide.Glide

/**
 * 福利社-兑换专区
 */
class WelfareCommodityActivity : BaseActivity(), GoodsListListener, BannerPicListener {

    /**
     * Rows build up across pages and are cleared only by a refresh.
     */
    var itemList: MutableList<Map<String, Any>> = ArrayList()
    var welfareCommodityAdapter: WelfareCommodityAdapter? = null

    val pageSize: Int = 10
    var pageNo: Int = 1

    /**
     * Any value other than PENSION's name selects the integral title and banner tag.
     */
    var goodsKind: String? = null
    var bannerTag: String? = null

    var goodsListImple: GoodsListImple? = null

    var bannerPicImple: BannerPicImple? = null

    override fun getResourceId(): Int = R.layout.activity_welfare_commodity

    override fun initView() {

        goodsKind = intent.getStringExtra("goodsKind")

        val tv_top_name: TextView = findViewById(R.id.title_top_tv_name)
        tv_top_name.text = if (goodsKind == GoodsKind.PENSION.name) "豆豆专区" else "积分专区"

        // For example, PENSION gives "goods_doudou", and every other kind gives "goods_integral".
        bannerTag = if (goodsKind == GoodsKind.PENSION.name) "goods_doudou" else "goods_integral"

        val iv_top_back: ImageView = findViewById(R.id.title_top_iv_back)
        iv_top_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        welfareCommodityAdapter = WelfareCommodityAdapter(this, itemList)
        bannerPicImple = BannerPicImple(this, this)
        goodsListImple = GoodsListImple(this, this)

        val rv: RecyclerView = findViewById(R.id.welfare_commodity_rv)
        rv.layoutManager = GridLayoutManager(this, 3)
        rv.adapter = welfareCommodityAdapter

        // The refresh listener is registered before the first page is requested.
        initRefresh()

        requestForBanner()
        requestForGoodsList()

    }

    private fun initRefresh() {
        val ptrl = findViewById<PullToRefreshLayout>(R.id.welfare_commodity_refresh)
        ptrl.setRefreshListener(object : BaseRefreshListener() {
            // The refresh and load-more handlers both wait 1000 ms on a Handler created on the
            // calling thread before they touch itemList or pageNo.
            override fun refresh() {
                // After the 1000 ms delay the list is cleared and paging restarts at 1. The
                // adapter is notified of the cleared list right away.
                Handler().postDelayed(Runnable {
                    itemList.clear()
                    welfareCommodityAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    requestForGoodsList()
                    // The indicator closes as soon as the request is sent. Rows appear later, when
                    // getData appends them.
                    ptrl.finishRefresh()
                }, 1000)
            }

            override fun loadMore() {
                // Raises pageNo before asking for the next page. If page 3 fails, showError or a
                // non-zero code lowers pageNo back to 2, so the next pull asks for page 3 again.
                Handler().postDelayed(Runnable {
                    pageNo++
                    requestForGoodsList()
                    ptrl.finishLoadMore()
                }, 1000)
            }
        })
    }


    private fun requestForBanner() {
        val params: MutableMap<String, Any> = HashMap()
        params["bannerTag"] = bannerTag!!
        params["providerId"] = Constants.PROVIDER_ID
        params["appId"] = Constants.APP_ID
        params["isShow"] = 1

        bannerPicImple!!.bannerPic(params)
    }

    override fun getData(bannerPicModel: BannerPicModel) {
        if (bannerPicModel.code != "0") return
        if (bannerPicModel.data.isEmpty()) return
        val iv_banner: ImageView = findViewById(R.id.welfare_commodity_iv_banner)
        Glide.with(this).load(bannerPicModel.data[0].bannerImg).into(iv_banner)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        // pageNo never drops below 1, so a failure on the first page leaves it at 1.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    private fun requestForGoodsList() {
        val params: MutableMap<String, Any> = HashMap()
        params["goodsKind"] = goodsKind!!
        params["providerId"] = Constants.PROVIDER_ID
        goodsListImple!!.goodsList(pageNo, pageSize, params)
    }

    override fun getData(goodsListModel: GoodsListModel) {
        if (goodsListModel.code != "0") {
            if (pageNo > 1) pageNo--
            showToast(goodsListModel.message)
            return
        }

        // With no goods at all, the adapter is still notified, so a list just cleared by refresh
        // is redrawn empty.
        if (goodsListModel.data.total == 0) {
            welfareCommodityAdapter!!.notifyDataSetChanged()
            return
        }

        // When the response reports a size of 0, only a toast is shown and itemList is left
        // unchanged.
        if (goodsListModel.data.size == 0) {
            showToast("已无更多数据")
            return
        }

        // Items are appended after the rows of earlier pages, not in place of them.
        for (i in goodsListModel.data.list.indices) {
            val map: MutableMap<String, Any> = HashMap()
            map["shopId"] = goodsListModel.data.list[i].shopId
            map["goodsNo"] = goodsListModel.data.list[i].goodsNo
            map["goodsName"] = goodsListModel.data.list[i].goodsName
            map["goodsTips"] = goodsListModel.data.list[i].goodsTips
            map["goodsImg"] = goodsListModel.data.list[i].goodsImg
            map["goodsKind"] = goodsListModel.data.list[i].goodsKind
            map["goodsAmount"] = goodsListModel.data.list[i].goodsAmount
            map["goodsDiscount"] = goodsListModel.data.list[i].goodsDiscount
            map["pensionAmount"] = goodsListModel.data.list[i].pensionAmount
            map["integralAmount"] = goodsListModel.data.list[i].integralAmount
            itemList.add(map)
        }
        welfareCommodityAdapter!!.notifyDataSetChanged()
    }
}
