/*
 * Shows a two-column grid of goods for one platform type under a banner image, and opens the
 * detail screen for a tapped item. The type id and the banner URL both come from the starting
 * intent. Pull-to-refresh restarts at page 1 and load-more asks for the next page. The presenter's
 * getData or showError then either appends rows or rolls pageNo back. itemList is the adapter's
 * backing list, and pageNo is the single paging counter shared by these paths.
 */
package cn.solnedex.activity.commodity

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.GroupListAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_goods_list2.*

/**
 * 商品显示
 */
@Suppress("DEPRECATION")
class GoodsList2Activity : BaseActivity(), GoodsListListener {

    // Holds -1 when the intent carries no "typeId". It is sent as goodsPlatformTypeId.
    private var typeId = -1
    private var pageNo = 1
    private val pageSize = 10
    private var commodityAdapter: GroupListAdapter? = null
    private var goodsListImple: GoodsListImple? = null
    private var itemList: MutableList<Map<String, Any?>> = mutableListOf()
    // Image URL from the intent, which Glide loads into the banner in initView.
    private var banner1: String ?= null

    override fun initView() {
        val tvName = findViewById<TextView>(R.id.title_top_tv_name)
        tvName.text = "商品"
        val ivBack = findViewById<ImageView>(R.id.title_top_iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        typeId = intent.getIntExtra("typeId",-1)
        banner1 = intent.getStringExtra("banner1")
        Glide.with(this).load(banner1).into(goods_list2_iv_banner)

        goodsListImple = GoodsListImple(this, this)
        commodityAdapter = GroupListAdapter(this, itemList)
        group_rv.layoutManager = GridLayoutManager(this, 2)
        group_rv.adapter = commodityAdapter
        addListener()
        initRefresh()
        requestForGoodsList()

    }

    override fun getResourceId(): Int {
        return R.layout.activity_goods_list2
    }

    /**
     * item条目点击
     */
    private fun addListener() {
        // The adapter hands back shopId and goodsNo directly, and both are passed to the detail
        // screen as extras.
        commodityAdapter!!.onItemClickListener =
                GroupListAdapter.OnItemClickListener { itemView, position, shopId, goodsNo ->
                    val intent = Intent(this@GoodsList2Activity, CommodityDetailsActivity::class.java)
                    intent.putExtra("goodsNo", goodsNo)
                    intent.putExtra("shopId", shopId)
                    startActivity(intent)
                }
    }

    /**
     * 下拉刷新
     */
    private fun initRefresh() {
        group_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // After a 1 second delay the grid is emptied and paging restarts at page 1.
                // finishRefresh is called right after the request is sent, before any rows arrive.
                Handler().postDelayed({
                            pageNo = 1
                            itemList.clear()
                            commodityAdapter!!.notifyDataSetChanged()
                            requestForGoodsList()
                            group_refresh.finishRefresh()
                        }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed({
                            // The page advances before the response arrives, and is stepped back
                            // if that page fails or returns no rows.
                            pageNo++
                            requestForGoodsList()
                            group_refresh.finishLoadMore()
                        }, 1000)
            }
        })
    }

    private fun requestForGoodsList() {

        val map: MutableMap<String, Any> = HashMap()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize

        val param: MutableMap<String, Any> = HashMap()
        // Every request sends state "1". The page number and page size go to the presenter as
        // separate arguments.
        param["providerId"] = Constants.PROVIDER_ID
        param["goodsPlatformTypeId"] = typeId
        param["state"] = "1"

        goodsListImple!!.goodsList(pageNo, pageSize, param)
    }

    override fun showError(error: String) {
        // Undoes the pageNo++ from loadMore and never steps below page 1. For example, a failed
        // page 3 leaves pageNo at 2, so the next loadMore asks for 3 again.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    override fun getData(goodsListModel: GoodsListModel) {

        if ("0" != goodsListModel.code) {
            if (pageNo > 1) pageNo--
            showToast(goodsListModel.message)
            return
        }

        // With no goods at all, the grid is redrawn and no message is shown.
        if (goodsListModel.data.total == 0) {
            commodityAdapter!!.notifyDataSetChanged()
            return
        }

        // A size of 0 with a nonzero total means the page is past the end. pageNo is stepped
        // back.
        if (goodsListModel.data.size == 0) {
            if (pageNo > 1) pageNo--
            showToast("已无更多记录")
            return
        }

        for (i in 0 until goodsListModel.data.list.size) {
            val map: MutableMap<String, Any?> = HashMap()
            map["goodsNo"] = goodsListModel.data.list[i].goodsNo
            map["goodsImg"] = goodsListModel.data.list[i].goodsImg
            map["goodsAmount"] = goodsListModel.data.list[i].goodsAmount
            map["goodsDiscount"] = goodsListModel.data.list[i].goodsDiscount
            map["goodsName"] = goodsListModel.data.list[i].goodsName
            map["goodsKind"] = goodsListModel.data.list[i].goodsKind
            map["pension"] = goodsListModel.data.list[i].pension
            map["group"] = goodsListModel.data.list[i].group
            // A null description is stored as an empty string.
            map["goodsDescribe"] = goodsListModel.data.list[i].goodsDescribe ?: ""

            // Rows are appended after those already shown, and only refresh clears itemList.
            itemList.add(map)
        }

        commodityAdapter!!.notifyDataSetChanged()
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }
}
