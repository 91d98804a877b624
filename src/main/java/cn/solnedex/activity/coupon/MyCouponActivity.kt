/*
 * Shows the signed-in customer's coupons as a paged list, with pull-to-refresh, load-more and a
 * link to the coupon center screen. refreshData empties itemList and restarts at page 1, and
 * load-more raises pageNo. Both then call requestForCouponPage, which sends pageNo, pageSize,
 * customerId and state and appends each returned page to the same itemList the adapter was built
 * on. Because the adapter holds that list object, the list is only cleared and appended to, never
 * replaced, and every change is followed by notifyDataSetChanged. onResume reloads from page 1
 * each time the screen comes back to the front.
 */
package cn.solnedex.activity.coupon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.MyCouponListAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.CouponPageModel
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.util.TreeMap

/**
 * description  我的优惠券
 */
class MyCouponActivity : BaseActivity() {

    /**
     * Page to ask for next; refreshData sets it back to 1 and each load-more raises it by one.
     */
    private var pageNo = 1

    private val pageSize = 10

    private var customerId: String? = null

    /**
     * Sent unchanged as the state parameter on every page request; nothing in this class changes
     * it.
     */
    private var state: String = "0"
    private var couponAdapter: MyCouponListAdapter? = null
    /**
     * Shared with couponAdapter by reference, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private var itemList: MutableList<CouponPageModel> = ArrayList()

    override fun initView() {
        val titleName = findViewById<TextView>(R.id.title_top_tv_name)
        titleName.text = "我的优惠券"
        // Read once here; requestForCouponPage needs it to be non-null.
        customerId = spUtils.getString("customerId")

        couponAdapter = MyCouponListAdapter(this,itemList)

        val titleBack = findViewById<ImageView>(R.id.title_top_iv_back)
        titleBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val rules = findViewById<TextView>(R.id.my_coupon_tv_next)
        rules.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                couponCenter()
            }
        })

        val itemDecoration = hashMapOf("top_decoration" to 32)
        findViewById<RecyclerView>(R.id.my_coupon_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(itemDecoration))
        findViewById<RecyclerView>(R.id.my_coupon_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_coupon_rv).adapter = couponAdapter

        initRefresh()

    }
    private fun couponCenter() {
        // These three reads take the extras this activity was started with, because the local
        // intent declared below shadows that property only from its own line on. vipTypeId falls
        // back to -1 when the extra is absent.
        val vipTypeId = intent.getIntExtra("vipTypeId",-1)
        val isCheckPhoto = intent.getStringExtra("isCheckPhoto")
        val isReal = intent.getStringExtra("isReal")
        var intent = Intent(this@MyCouponActivity, CouponDetailsActivity::class.java)
        intent.putExtra("vipTypeId",vipTypeId)
        intent.putExtra("isCheckPhoto",isCheckPhoto)
        intent.putExtra("isReal",isReal)
        startActivity(intent)
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page number goes up before the request, whatever the last response held; a
                // page past the end is filtered out in onResult.
                pageNo += 1
                requestForCouponPage()
                findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).finishLoadMore()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun refreshData() {
        // Clear first so the reload starts from an empty list; the adapter is notified right away
        // so its count matches the list.
        itemList.clear()
        couponAdapter?.notifyDataSetChanged()
        pageNo = 1
        requestForCouponPage()
    }

    private fun requestForCouponPage() {
        // TreeMap orders the parameters by key before they go with the base URL to
        // HttpUtils.getUrlParams.
        val params: MutableMap<String, Any> = TreeMap()
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        // The !! throws if no customerId was found in initView.
        params["customerId"] = customerId!!
        params["providerId"] = Constants.PROVIDER_ID
        params["state"] = state

        var couponUrl = FunctionApi.Coupon.coupon_page
        OkGo.get<BaseResponse<BasePageResponse<CouponPageModel>>>(HttpUtils.getUrlParams(couponUrl,params)).tag(this)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<CouponPageModel>>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<CouponPageModel>>>?) {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<CouponPageModel>>) {
                    val data = response.data
                    // A total of zero shows the empty view and stops. Any other total hides it and
                    // lets the page be considered for appending.
                    if (data.total == 0) {
                        findViewById<LinearLayout>(R.id.my_coupon_ll_empty).visibility = View.VISIBLE
                        couponAdapter!!.notifyDataSetChanged()
                        return
                    } else {
                        findViewById<LinearLayout>(R.id.my_coupon_ll_empty).visibility = View.GONE
                    }
                    // A page beyond the last adds nothing: with totalPage 3, a response with
                    // currPage 4 leaves itemList as it is.
                    if (data.currPage > data.totalPage) return
                    itemList.addAll(data.list)
                    couponAdapter!!.notifyDataSetChanged()
                }
            })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_my_coupon
    }
}
