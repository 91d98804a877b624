/*
 * Shows the welfare landing screen: one banner image and two three-column grids of goods, one for
 * pension goods and one for integral goods, each with its own row list and adapter. initView wires
 * the presenters and then sends a banner request and a goods request together. Goods load in
 * sequence through the goodsKind field. The pension response arrives first, goodsKind flips to
 * INTEGRAL, and the same request runs again, so the second response fills the integral list. The
 * two text buttons open WelfareCommodityActivity with the full list of one kind.
 */
package cn.solnedex.activity.welfare

import android.content.Intent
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

import com.bumptech.glide.Glide

/**
 * 福利社
 */
class WelfareActivity : BaseActivity(), View.OnClickListener, GoodsListListener, BannerPicListener {

    /**
     * Each row maps goods field names to values. getData appends rows to these lists and then
     * calls notifyDataSetChanged on the adapter that was built from the same list.
     */
    var itemDoudouList: MutableList<Map<String, Any>> = ArrayList()
    var itemJifenList: MutableList<Map<String, Any>> = ArrayList()
    /**
     * Picks the kind that the next goods request asks for and the list that its response fills. It
     * starts at PENSION and getData switches it to INTEGRAL at most once, so it also marks which
     * of the two requests is in flight.
     */
    var goodsKind: String = GoodsKind.PENSION.name
    /**
     * Neither value changes here, so each kind is only ever asked for page 1 with 6 items.
     */
    var pageNo: Int = 1
    val pageSize: Int = 6

    var doudouCommodityAdapter: WelfareCommodityAdapter? = null
    var jifenCommodityAdapter: WelfareCommodityAdapter? = null
    var goodsListImple: GoodsListImple? = null

    var bannerPicImple: BannerPicImple? = null

    override fun getResourceId(): Int = R.layout.activity_welfare

    override fun initView() {
        val tv_top_name: TextView = findViewById(R.id.title_top_tv_name)
        tv_top_name.text = "福利社"

        // The fresh list is created before the pension adapter below is built from it.
        itemDoudouList = ArrayList()

        val iv_top_back: ImageView = findViewById(R.id.title_top_iv_back)
        iv_top_back.setOnClickListener(this)

        val tv_doudou: TextView = findViewById(R.id.welfare_tv_doudou)
        tv_doudou.setOnClickListener(this)
        val tv_jifen: TextView = findViewById(R.id.welfare_tv_jifen)
        tv_jifen.setOnClickListener(this)

        bannerPicImple = BannerPicImple(this, this)

        doudouCommodityAdapter = WelfareCommodityAdapter(this, itemDoudouList)
        jifenCommodityAdapter = WelfareCommodityAdapter(this, itemJifenList)
        goodsListImple = GoodsListImple(this, this)

        val rv_doudou: RecyclerView = findViewById(R.id.welfare_rv_doudou)
        rv_doudou.layoutManager = GridLayoutManager(this, 3)
        rv_doudou.adapter = doudouCommodityAdapter

        val rv_jifen: RecyclerView = findViewById(R.id.welfare_rv_jifen)
        rv_jifen.layoutManager = GridLayoutManager(this, 3)
        rv_jifen.adapter = jifenCommodityAdapter

        // Both requests go out at once. Their responses come back through the two getData
        // overloads, which are told apart by parameter type.
        requestForBanner()
        requestForGoodsList()
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.title_top_iv_back -> {
                finish()
            }

            // Both buttons pass the kind name as the "goodsKind" extra, which
            // WelfareCommodityActivity reads in its initView.
            R.id.welfare_tv_doudou -> more(GoodsKind.PENSION.name)
            R.id.welfare_tv_jifen -> more(GoodsKind.INTEGRAL.name)
        }
    }

    private fun more(goodsKind: String) {
        val intent = Intent(this, WelfareCommodityActivity::class.java)
        intent.putExtra("goodsKind", goodsKind)
        startActivity(intent)
    }

    private fun requestForBanner() {

        val params: MutableMap<String, Any> = HashMap()
        params["bannerTag"] = "goods_welfare"
        params["providerId"] = Constants.PROVIDER_ID
        params["appId"] = Constants.APP_ID
        params["isShow"] = 1

        bannerPicImple!!.bannerPic(params)
    }

    /**
     * Only the first banner's image is loaded. A non-zero code or empty data leaves the ImageView
     * untouched.
     */
    override fun getData(bannerPicModel: BannerPicModel) {
        if (bannerPicModel.code != "0") return
        if (bannerPicModel.data.isEmpty()) return
        val iv_banner: ImageView = findViewById(R.id.welfare_iv_banner)
        Glide.with(this).load(bannerPicModel.data[0].bannerImg).into(iv_banner)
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

    private fun requestForGoodsList() {
        val params: MutableMap<String, Any> = HashMap()
        params["goodsKind"] = goodsKind
        params["providerId"] = Constants.PROVIDER_ID
        goodsListImple!!.goodsList(pageNo, pageSize, params)
    }

    /**
     * Runs once per kind. For example, a pension response with 4 goods adds 4 rows to
     * itemDoudouList, switches goodsKind to INTEGRAL and requests again. The integral response
     * then adds its rows to itemJifenList, and because goodsKind is no longer PENSION it ends the
     * chain.
     */
    override fun getData(goodsListModel: GoodsListModel) {
        if (goodsListModel.code != "0") {
            showToast(goodsListModel.message)
            return
        }

        // No pension goods: move straight on to the integral goods
        if (goodsListModel.data.total == 0) {
            // An empty integral response returns without any further request, which ends the
            // chain.
            if (goodsKind == GoodsKind.PENSION.name) {
                goodsKind = GoodsKind.INTEGRAL.name
                requestForGoodsList()
            }
            return
        }

        // Copies each item's fields into a map keyed by name, the form the adapter's lists hold.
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
            if (goodsKind == GoodsKind.PENSION.name) {
                itemDoudouList.add(map)
            } else {
                itemJifenList.add(map)
            }
        }

        // goodsKind is switched before the request so that requestForGoodsList sends the new kind
        // and the reply is routed to itemJifenList.
        if (goodsKind == GoodsKind.PENSION.name) {
            goodsKind = GoodsKind.INTEGRAL.name
            requestForGoodsList()

            doudouCommodityAdapter!!.notifyDataSetChanged()
        } else {
            jifenCommodityAdapter!!.notifyDataSetChanged()
        }
    }
}
