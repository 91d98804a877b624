/*
 * Shows the coupons for the customer id stored in preferences, as a paged list split into three
 * tabs, each tab sending its own state value ("0", "1", "2") with the request. initView wires the
 * tabs, the RecyclerView and the pull-to-refresh callbacks, then asks for page 1 of tab "0".
 * Requests go through CouponListImple, which answers through the CouponListListener methods this
 * class implements; getData turns each returned coupon into a map row appended to couponList, the
 * list handed to CouponAdapter. Refresh, load-more and tab switches share pageNo, state and
 * couponList: each one either clears the list and resets pageNo to 1, or appends the next page.
 */
package cn.solnedex.activity

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.CouponAdapter
import cn.solnedex.adapter.support.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.CouponListModel
import cn.solnedex.presenter.implpresenter.info.CouponListImple
import cn.solnedex.presenter.implview.info.CouponListListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout

import java.util.TreeMap

/**
 * @Describe: 优惠券
 */
class CouponStoreActivity:BaseActivity(),View.OnClickListener,
    CouponListListener {
    private var customerId : String? = null
    /**
     * The same list object passed to CouponAdapter in initView; this class only clears it or
     * appends to it, and calls notifyDataSetChanged after each change.
     */
    private var couponList : MutableList<MutableMap<String,Any?>>? = null
    private var couponListImple : CouponListImple? = null
    private var couponAdapter : CouponAdapter? = null
    /**
     * Page numbers start at 1. Refresh and a tab switch reset pageNo to 1, and loadMore
     * increments it before the request is sent.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Tab filter sent as the request's state field and copied onto every row: "0" for coupon_rl
     * (the tab shown first), "1" for coupon_rl2, "2" for coupon_rl3.
     */
    private var state = "0"

    override fun getResourceId(): Int {
        return R.layout.activity_coupon_store
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "优惠券"
        // If this returns null, requestForCouponList throws on its !! unwrap at the first request.
        customerId = spUtils.getString("customerId")
        // The activity is both context and listener, so replies arrive in onRequestStart,
        // showError and getData below.
        couponListImple = CouponListImple(this,this)
        couponList = ArrayList()
        couponAdapter = CouponAdapter(this,couponList)

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.coupon_rl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.coupon_rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.coupon_rl3).setOnClickListener(this)

        // Spacing map for the item decoration; only a top_decoration entry of 50 is given.
        val map = HashMap<String, Int>()
        map["top_decoration"] = 50
        findViewById<RecyclerView>(R.id.coupon_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.coupon_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.coupon_rv).adapter = couponAdapter
        initRefresh()
        // First load uses pageNo 1 and state "0", matching the first tab.
        requestForCouponList()
    }

    /**
     * describe：下拉刷新
     */
    private fun initRefresh() {
        findViewById<PullToRefreshLayout>(R.id.coupon_refresh).setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Handler() uses the calling thread's looper, so the reset and request run one
                // second later on that thread.
                Handler().postDelayed({
                    // Clearing before the request keeps the refreshed page from being appended
                    // after the old rows.
                    couponList!!.clear()
                    couponAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    requestForCouponList()
                    // The refresh indicator is finished right after the request is sent, not when
                    // getData runs.
                    findViewById<PullToRefreshLayout>(R.id.coupon_refresh).finishRefresh()
                }, 1000)
            }
            override fun loadMore() {
                Handler().postDelayed({
                    // After page 1 has loaded, the first loadMore asks for page 2, and getData
                    // appends its rows after those already shown.
                    pageNo++
                    requestForCouponList()
                    findViewById<PullToRefreshLayout>(R.id.coupon_refresh).finishLoadMore()
                }, 1000)
            }
        })
    }

    /**
     * describe：请求优惠券列表
     */
    private fun requestForCouponList() {
        // TreeMap keeps the three fields sorted by key (customerId, providerId, state) whatever
        // order they are put in.
        val data = TreeMap<String, Any>()
        data["customerId"] = customerId!!
        data["providerId"] = Constants.PROVIDER_ID
        data["state"] = state
        // pageNo and pageSize go as separate arguments, so each call asks for the page currently
        // held in pageNo.
        couponListImple!!.couponList(pageNo, pageSize, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.coupon_rl -> {
                // Each tab passes its state code plus its own title text and underline; setState
                // only makes the underline visible.
                setState("0",findViewById(R.id.coupon_tv1),findViewById(R.id.coupon_tv1_line))
            }
            R.id.coupon_rl2 -> {
                setState("1",findViewById(R.id.coupon_tv2),findViewById(R.id.coupon_tv2_line))
            }
            R.id.coupon_rl3 -> {
                setState("2",findViewById(R.id.coupon_tv3),findViewById(R.id.coupon_tv3_line))
            }
        }

    }

    /**
     * describe：设置状态
     */
    private fun setState(state:String,tv:TextView,line:View){
        // Hides every tab's underline and resets all three titles to R.color.o_text before the
        // chosen tab's underline is shown.
        clearState()
        // Rows from the previous tab are dropped before the new request, which starts again at
        // page 1, so one list never mixes states.
        couponList!!.clear()
        couponAdapter!!.notifyDataSetChanged()
        pageNo = 1
        this.state = state
        // A reply still on its way for the previous tab goes to a listener that drops it, and the
        // new tab asks through a presenter of its own.
        couponListImple!!.couponListListener = object : CouponListListener {
            override fun onRequestStart() {}
            override fun onRequestFinish() {}
            override fun showError(msg: String) {}
            override fun getData(couponListModel: CouponListModel) {}
        }
        couponListImple = CouponListImple(this, this)
        line.visibility = View.VISIBLE
        requestForCouponList()
    }

    /**
     * describe：清除状态
     */
    private fun clearState(tv:TextView,line:View){
        tv.setTextColor(resources.getColor(R.color.o_text))
        line.visibility = View.GONE
    }

    /**
     * describe：清除状态
     */
    private fun clearState(){
        clearState(findViewById(R.id.coupon_tv1),findViewById(R.id.coupon_tv1_line))
        clearState(findViewById(R.id.coupon_tv2),findViewById(R.id.coupon_tv2_line))
        clearState(findViewById(R.id.coupon_tv3),findViewById(R.id.coupon_tv3_line))
    }

    override fun onRequestStart() {}
    override fun onRequestFinish() {}

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(couponListModel: CouponListModel) {
        // A code other than "0" only shows the server message and leaves the list untouched.
        if ("0" != couponListModel.code) {
            showToast(couponListModel.message)
        } else {
            // A total of 0 means no coupons for this state; refresh or the tab switch already
            // emptied the list, so only a redraw is needed.
            if (couponListModel.data.total == 0) {
                couponAdapter!!.notifyDataSetChanged()
                return
            } else if (couponListModel.data.size == 0) {
                showToast("已无更多数据")
                return
            }
            for (i in 0 until couponListModel.data.list.size) {
                val map = HashMap<String, Any?>()
                // A null shopId is stored as an empty string; the other fields are copied as they
                // come, nulls included.
                map["shopId"] = couponListModel.data.list[i].shopId ?: ""
                map["shopName"] = couponListModel.data.list[i].shopName
                map["couponType"] = couponListModel.data.list[i].couponType
                map["reachAmount"] = couponListModel.data.list[i].reachAmount
                map["reduceAmount"] = couponListModel.data.list[i].reduceAmount
                map["cashAmount"] = couponListModel.data.list[i].cashAmount
                map["discountRate"] = couponListModel.data.list[i].discountRate
                map["createDate"] = couponListModel.data.list[i].createDate
                map["expiryDate"] = couponListModel.data.list[i].expiryDate
                // Each row carries the tab state in effect when the reply arrives, not a value
                // taken from the reply.
                map["state"] = state
                couponList!!.add(map)
            }
            couponAdapter!!.notifyDataSetChanged()
        }
    }
}
