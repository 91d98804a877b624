/*
 * Shows a paged list of goods that can be used with the coupon type passed in the launching
 * intent, fetching each page through a presenter whose callbacks land in getData or showError.
 * initView wires the views and creates the presenter, and the adapter over the shared itemList,
 * before requesting page 1. Pull-to-refresh empties itemList and resets pageNo to 1, load-more
 * bumps pageNo, and getData appends each returned page to itemList and then calls
 * notifyDataSetChanged. Tapping a row opens the goods details screen with that row's shopId and
 * goodsNo.
 */
package cn.solnedex.activity.coupon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.GoodsByCouponAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.coupon.GoodsByCouponDataBean
import cn.solnedex.model.coupon.GoodsByCouponModel
import cn.solnedex.presenter.coupon.goods.GoodsByCouponImple
import cn.solnedex.presenter.coupon.goods.GoodsByCouponListener
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 功能说明:优惠商品
 */
class GoodsListByCouponActivity : BaseActivity(),GoodsByCouponListener {
    /**
     * Created in initView; the !! uses in the other methods assume initView has already run.
     */
    private var goodsByCouponImple: GoodsByCouponImple? = null
    private var goodsByCouponAdapter: GoodsByCouponAdapter? = null

    private var pageNo = 1
    private  val  pageSize = 20
    /**
     * This list object is handed to the adapter in initView, and getData appends to it before
     * redrawing.
     */
    private var itemList: MutableList<GoodsByCouponDataBean.X> = ArrayList()
    /**
     * Stays -1 when the intent carries no couponTypeId, and is sent to the server as it is.
     */
    private var couponTypeId  = -1


    private fun addListener(){
        goodsByCouponAdapter!!.setOnItemClickListener(object : GoodsByCouponAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // position indexes itemList directly, so rows must stay in the same order as
                // itemList.
                val goodsNo = itemList[position].goodsNo
                val shopId = itemList[position].shopId
                val  intent = Intent(this@GoodsListByCouponActivity,GoodsDetailsActivity::class.java)
                intent.putExtra("shopId",shopId)
                intent.putExtra("goodsNo",goodsNo)
                startActivity(intent)
            }
        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).setOnRefreshListener {
            // Clearing first keeps the fresh page 1 from being appended after the old items.
            itemList.clear()
            pageNo = 1
            requestForGoodsList()
            // Runs right after the request is sent, so the header closes after a 10 ms delay
            // rather than when the response arrives.
            findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).finishRefresh(10)
        }
        findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).setOnLoadMoreListener {
            // Advanced before the request, e.g. after the first load pageNo becomes 2 and the next
            // 20 items are asked for.
            pageNo ++
            requestForGoodsList()
            findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).finishLoadMore(10)
        }
    }



    private fun requestForGoodsList(){
        // The result arrives asynchronously through getData or showError, not as a return value.
        val map = HashMap<String, Any>()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["couponTypeId"] = couponTypeId
        goodsByCouponImple!!.goodsByCoupon(map)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_goods_list_by_coupon
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "优惠商品"
        // Must be read before the requestForGoodsList call at the end of initView.
        couponTypeId =  intent.getIntExtra("couponTypeId",-1)

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        goodsByCouponImple = GoodsByCouponImple(this,this)
        goodsByCouponAdapter = GoodsByCouponAdapter(this,itemList)

        val args = HashMap<String, Int>()
        args["top_decoration"] = 20
        findViewById<RecyclerView>(R.id.goods_list_by_coupon_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(args))
        findViewById<RecyclerView>(R.id.goods_list_by_coupon_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.goods_list_by_coupon_rv).adapter = goodsByCouponAdapter
        // Runs after the adapter is created, because addListener dereferences it with !!.
        addListener()
        initRefresh()
        requestForGoodsList()
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun getData(goodsByCouponModel: GoodsByCouponModel) {
        // Any code other than the string "0" shows msg and leaves the list untouched.
        if ("0" != goodsByCouponModel.code) {
            showToast(goodsByCouponModel.msg)
            return
        }
        // A String payload holds no page to parse, so the method returns without a message.
        if(goodsByCouponModel.data is String){
            return
        }
        // fastjson turns the loosely typed data back into JSON text, which Gson then parses into
        // the typed bean.
        val s = JSON.toJSONString(goodsByCouponModel.data)
        val goodsByCouponDataBean: GoodsByCouponDataBean = Gson().fromJson(s, GoodsByCouponDataBean::class.java)
        // With total 0 the empty text is shown and the list is redrawn without adding anything.
        if(goodsByCouponDataBean.total==0){
            findViewById<TextView>(R.id.goods_list_by_coupon_tv_empty).visibility = View.VISIBLE
            goodsByCouponAdapter!!.notifyDataSetChanged()
            return
        }
        // Pages are appended; only a refresh clears the list beforehand.
        itemList.addAll(goodsByCouponDataBean.list)
        goodsByCouponAdapter!!.notifyDataSetChanged()
    }

    override fun showError(error: String) {
        showToast(error)
    }

}
