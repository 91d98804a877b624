/*
 * Shows the customer's coupons, read from the stored customerId, as a paged list split into three
 * tabs that each set a state value sent with every request. Pull-to-refresh, a tab tap and
 * onResume each clear couponList, reset pageNo to 1 and fetch again. Load-more instead raises
 * pageNo and appends the next page. CouponAdapter holds the same couponList instance, so every
 * change to it is followed by notifyDataSetChanged. The arrow and the text beside the list open
 * CouponCenterActivity.
 */
package cn.solnedex.activity.coupon

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.CouponPageModel
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : BaseActivity(), View.OnClickListener {

    // Shared with CouponAdapter by reference, and only ever cleared or appended in place in this
    // class, so the adapter always sees the current rows.
    private var couponList: MutableList<CouponPageModel> = mutableListOf()
    private var customerId: String? = null
    // The page to request, starting at 1. Only load-more raises it, and every reload puts it back
    // to 1.
    private var pageNo = 1
    private val pageSize = 20
    private var couponAdapter: CouponAdapter? = null
    // The tab filter sent as the state query value. setState sets it to "0", "1" or "2", and it
    // starts at "0", which matches the first tab.
    private var state = "0"

    override fun getResourceId(): Int {
        return R.layout.activity_coupon
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        title_top_tv_name.text = "优惠券"
        customerId = spUtils.getString("customerId")
        couponAdapter = CouponAdapter(this, couponList)
        title_top_iv_back.setOnClickListener(this)
        coupon_rl.setOnClickListener(this)
        coupon_rl2.setOnClickListener(this)
        coupon_rl3.setOnClickListener(this)
        coupon_tv_next.setOnClickListener(this)
        coupon_iv_next.setOnClickListener(this)
        val params = HashMap<String, Int>()
        // Item spacing for the list, with only the top gap set here.
        params["top_decoration"] = 30
        coupon_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
        coupon_rv.layoutManager = LinearLayoutManager(this)
        coupon_rv.adapter = couponAdapter
        initRefresh()
    }

    private fun initRefresh() {
        // The indicator is closed as soon as the request is sent, not when the response arrives,
        // and loadingView covers the wait.
        coupon_refresh.setOnRefreshListener {
            refreshData()
            coupon_refresh.finishRefresh()
        }
        coupon_refresh.setOnLoadMoreListener {
            // The page number is raised before the request so that it asks for the next page, for
            // example from 2 to 3. onResult then appends those rows to the ones already shown.
            pageNo += 1
            requestForCouponPage()
            coupon_refresh.finishLoadMore()
        }
    }

    private fun refreshData() {
        // Clearing and notifying first empties the screen before page 1 arrives, so rows from a
        // previous tab are not mixed with the new ones.
        couponList.clear()
        couponAdapter?.notifyDataSetChanged()
        pageNo = 1
        requestForCouponPage()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 every time the activity resumes, and any pages loaded
        // earlier are discarded.
        pageNo = 1
        couponList.clear()
        couponAdapter?.notifyDataSetChanged()
        requestForCouponPage()
    }

    private fun requestForCouponPage() {
        // A TreeMap keeps the query keys in sorted order when they are passed to
        // HttpUtils.getUrlParams.
        val map = TreeMap<String, Any>()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        // customerId must have been stored, because the !! throws if it is null.
        map["customerId"] = customerId!!
        map["providerId"] = Constants.PROVIDER_ID
        map["state"] = state
        OkGo.get<BaseResponse<BasePageResponse<CouponPageModel>>>(
            HttpUtils.getUrlParams(FunctionApi.Coupon.coupon_page, map)
        )
            .tag(this)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<CouponPageModel>>>() {
                // Results are handled in onResult, so this override is left empty.
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<CouponPageModel>>>) {

                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<CouponPageModel>>) {
                    val data = response.data
                    // A total of 0 shows the empty view, and the adapter redraws the list that the
                    // caller has already cleared.
                    if (data.total == 0) {
                        coupon_ll_empty.visibility = View.VISIBLE
                        couponAdapter!!.notifyDataSetChanged()
                        return
                    } else {
                        coupon_ll_empty.visibility = View.GONE
                    }
                    // A page past the end adds nothing. For example, currPage 4 with totalPage 3
                    // returns before addAll.
                    if (data.currPage > data.totalPage) {
                        return
                    }
                    couponList.addAll(data.list)
                    couponAdapter!!.notifyDataSetChanged()
                }
            })
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.coupon_iv_next, R.id.coupon_tv_next -> {
                OpenActManager.get().goActivity(this@CouponActivity, CouponCenterActivity::class.java)
            }
            R.id.coupon_rl -> {
                setState("0", coupon_tv1, coupon_tv1_line)
            }
            R.id.coupon_rl2 -> {
                setState("1", coupon_tv2, coupon_tv2_line)
            }
            R.id.coupon_rl3 -> {
                setState("2", coupon_tv3, coupon_tv3_line)
            }
        }
    }

    // All three tabs are reset first so that only the chosen one is highlighted, and then page 1
    // is reloaded with the new state.
    private fun setState(state: String, view: TextView, line: View) {
        clearState()
        this.state = state
        view.setTextColor(resources.getColor(R.color.colorPrimary))
        line.visibility = View.VISIBLE
        refreshData()
    }

    private fun clearState() {
        clearState(coupon_tv1, coupon_tv1_line)
        clearState(coupon_tv2, coupon_tv2_line)
        clearState(coupon_tv3, coupon_tv3_line)
    }

    private fun clearState(view: TextView, line: View) {
        view.setTextColor(resources.getColor(R.color.black))
        line.visibility = View.GONE
    }
}
