/*
 * Shows the welfare screen: one banner image and two three-column grids of goods, the first for
 * PENSION and the second for INTEGRAL. initView builds the presenters and adapters and then sends
 * the banner request and the first goods request. goodsKind drives a two-step chain: the first
 * goods response goes into the pension list, then goodsKind switches to INTEGRAL and a second
 * request fills the integral list. The item lists are shared with the adapters, so they are
 * changed in place and the adapters are then notified.
 */
package cn.solnedex.fragment.mainT2

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.welfare.WelfareCommodityActivity
import cn.solnedex.adapter.WelfareCommodityAdapter
import cn.solnedex.base.BaseFragment
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.goods.GoodsListModel
import cn.solnedex.model.newApi.other.BannerPicModel
import cn.solnedex.presenter.goods.list.GoodsListImple
import cn.solnedex.presenter.goods.list.GoodsListListener
import cn.solnedex.presenter.implpresenter.other.BannerPicImple
import cn.solnedex.presenter.implview.other.BannerPicListener
import cn.solnedex.util.Constants

import com.bumptech.glide.Glide

/*
 * 福利
 */
class WelfareFragment : BaseFragment(),View.OnClickListener, GoodsListListener, BannerPicListener {

    var bannerPicImple: BannerPicImple? = null

    var doudouCommodityAdapter: WelfareCommodityAdapter? = null

    var jifenCommodityAdapter: WelfareCommodityAdapter? = null

    /**
     * The same list object is handed to doudouCommodityAdapter, so it must be changed in place
     * after the adapter is built; a new list assigned later would not reach the adapter.
     */
    var itemDoudouList: MutableList<MutableMap<String, Any?>> = ArrayList()

    var itemJifenList: MutableList<MutableMap<String, Any?>> = ArrayList()

    /**
     * Decides both what the next goods request asks for and which list getData puts the response
     * into, so each response is filed under the kind that is current when it arrives.
     */
    var goodsKind = GoodsKind.PENSION.name

    var goodsListImple: GoodsListImple? = null

    /**
     * Nothing in this class changes it, so each grid gets only page 1, up to pageSize items.
     */
    var pageNo = 1

    val pageSize = 6

    /*
     * 更多
     */
    private fun more(goodsKind: String){
        val intent = Intent(activity, WelfareCommodityActivity::class.java)
        intent.putExtra("goodsKind", goodsKind)
        startActivity(intent)
    }

    /*
     * 请求轮播
     */
    private fun requestForBanner(){
        val params: MutableMap<String, Any?> = HashMap()
        params["bannerTag"] = "goods_welfare"
        params["providerId"] = Constants.PROVIDER_ID
        params["appId"] = Constants.APP_ID
        params["isShow"] = 1
        bannerPicImple!!.bannerPic(params)
    }

    /*
     * 请求商品列表
     */
    private fun requestForGoodsList(){

        val params: MutableMap<String, Any?> = HashMap()
        params["goodsKind"] = goodsKind
        params["providerId"] = Constants.PROVIDER_ID
        // The kind is read when the request is sent, so goodsKind must be set before this call.
        goodsListImple!!.goodsList(pageNo, pageSize, params)
    }

    override fun getData(bannerPicModel: BannerPicModel) {
        if ("0" != bannerPicModel.code){
            return
        }

        if (bannerPicModel.data.isEmpty()){
            return
        }

        // Only the first banner entry is displayed; an empty list leaves the image unchanged.
        val data: BannerPicModel.Data= bannerPicModel.data[0]

        // this.view is the fragment's root view, which is why it is used here instead of a
        // parameter.
        Glide.with(this).load(data.bannerImg).into(this.view!!.findViewById<ImageView>(R.id.welfare_iv_banner))
    }

    override fun initView(view: View) {

        this.view!!.findViewById<TextView>(R.id.welfare_tv_doudou).setOnClickListener(this)

        this.view!!.findViewById<TextView>(R.id.welfare_tv_jifen).setOnClickListener(this)

        // Fresh lists on each initView, so a recreated view starts empty; they are made before the
        // adapters below take them.
        itemDoudouList = ArrayList()

        itemJifenList = ArrayList()

        // Reset so that the request chain always starts from PENSION.
        goodsKind = GoodsKind.PENSION.name

        bannerPicImple = BannerPicImple(activity, this)

        doudouCommodityAdapter = WelfareCommodityAdapter(activity, itemDoudouList)

        jifenCommodityAdapter = WelfareCommodityAdapter(activity, itemJifenList)

        goodsListImple = GoodsListImple(activity, this)

        this.view!!.findViewById<RecyclerView>(R.id.welfare_rv_doudou).layoutManager = GridLayoutManager(activity, 3)

        this.view!!.findViewById<RecyclerView>(R.id.welfare_rv_doudou).adapter = doudouCommodityAdapter

        this.view!!.findViewById<RecyclerView>(R.id.welfare_rv_jifen).layoutManager = GridLayoutManager(activity, 3)

        this.view!!.findViewById<RecyclerView>(R.id.welfare_rv_jifen).adapter = jifenCommodityAdapter

        requestForBanner()

        requestForGoodsList()
    }

    /**
     * The enum name tells WelfareCommodityActivity which kind of goods to list.
     */
    override fun onClick(v: View) {
        when(v.id){

            /* 养老金更多 */
            R.id.welfare_tv_doudou -> more(GoodsKind.PENSION.name)

            /* 积分更多 */
            R.id.welfare_tv_jifen -> more(GoodsKind.INTEGRAL.name)
        }
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_main_t2_welfare
    }

    /**
     * One implementation serves both listener interfaces, so any request reported here shows or
     * hides the same loading view.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(goodsListModel: GoodsListModel) {
        if ("0" != goodsListModel.code){

            showToast(goodsListModel.message)

            return
        }

        // An empty PENSION result skips straight to the INTEGRAL request, so the second grid still
        // loads; an empty INTEGRAL result ends the chain. The check uses total, not the list size.
        if (goodsListModel.data.total == 0){

            if (goodsKind == GoodsKind.PENSION.name){

                goodsKind = GoodsKind.INTEGRAL.name

                requestForGoodsList()
            }

            return
        }

        // Each goods entry is copied into a string-keyed map and added to the list for the current
        // kind.
        for (i in goodsListModel.data.list.indices){

            val item: MutableMap<String, Any?> = HashMap()

            item["shopId"] = goodsListModel.data.list[i].shopId

            item["goodsNo"] = goodsListModel.data.list[i].goodsNo

            item["goodsName"] = goodsListModel.data.list[i].goodsName

            item["goodsTips"] = goodsListModel.data.list[i].goodsTips

            item["goodsImg"] = goodsListModel.data.list[i].goodsImg

            item["goodsKind"] = goodsListModel.data.list[i].goodsKind

            item["goodsAmount"] = goodsListModel.data.list[i].goodsAmount

            item["goodsDiscount"] = goodsListModel.data.list[i].goodsDiscount

            item["pensionAmount"] = goodsListModel.data.list[i].pensionAmount

            item["integralAmount"] = goodsListModel.data.list[i].integralAmount

            if (goodsKind == GoodsKind.PENSION.name){

                itemDoudouList.add(item)
            }else{
                itemJifenList.add(item)
            }
        }

        // Example: a pension response with 6 items fills itemDoudouList with 6 maps, switches to
        // INTEGRAL and sends the second request; a later integral response with 4 items lands in
        // the else branch, notifies the integral adapter and sends nothing more, because goodsKind
        // stays INTEGRAL.
        if (goodsKind == GoodsKind.PENSION.name){
            goodsKind = GoodsKind.INTEGRAL.name

            requestForGoodsList()

            // The second request is sent before this notify, but its response is handled later
            // through getData.
            doudouCommodityAdapter!!.notifyDataSetChanged()

        }else{
            jifenCommodityAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
