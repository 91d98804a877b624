/*
 * Shows the coupons on offer for the provider and the stored customer. They are loaded through
 * CouponListImple, whose results come back through the CouponListListener methods this activity
 * implements. Every reload clears couponList and fetches the whole list again. The request carries
 * no page number, so load-more behaves like refresh. The adapter can also ask for a reload through
 * its refresh listener.
 */
package cn.solnedex.activity.coupon

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponCenterAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.coupon.CouponListProviderModel
import cn.solnedex.presenter.coupon.list.CouponListImple
import cn.solnedex.presenter.coupon.list.CouponListListener
import cn.solnedex.util.Constants

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_coupon_center.*

class CouponCenterActivity : BaseActivity(), CouponListListener {

    private var couponListImple: CouponListImple? = null
    // Shared with CouponCenterAdapter. getData appends to it only after each reload has cleared
    // it.
    private var couponList: MutableList<CouponListProviderModel.Data> = mutableListOf()
    private var customerId: String? = null
    private var couponAdapter: CouponCenterAdapter? = null

    override fun getResourceId(): Int {
        return R.layout.activity_coupon_center
    }

    override fun initView() {
        title_top_tv_name.text = "领券中心"
        customerId = spUtils.getString("customerId")
        // This activity implements CouponListListener, so results arrive in getData,
        // onRequestStart, onRequestFinish and showError below.
        couponListImple = CouponListImple(this, this)
        couponAdapter = CouponCenterAdapter(this, couponList)
        title_top_iv_back.setOnClickListener {
            finish()
        }
        val params = HashMap<String, Int>()
        params["top_decoration"] = 30
        coupon_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
        coupon_rv.layoutManager = LinearLayoutManager(this)
        coupon_rv.adapter = couponAdapter
        initRefresh()
        addListener()
        requestForCouponList()
    }

    private fun addListener() {
        // The adapter triggers a full reload through this listener, and the rows are cleared
        // before the fetch so they are not duplicated.
        couponAdapter!!.setOnRefreshDataListener(object : CouponCenterAdapter.OnRefreshDataListener {
            override fun onRefreshData() {
                couponList.clear()
                requestForCouponList()
            }
        })
    }

    private fun initRefresh() {
        coupon_refresh.setOnRefreshListener {
            couponList.clear()
            requestForCouponList()
            // The indicator closes without waiting for the response, while loadingView covers the
            // request.
            coupon_refresh.finishRefresh(10)
        }
        coupon_refresh.setOnLoadMoreListener {
            // Load-more clears and fetches the same full list, because the request has no paging.
            couponList.clear()
            requestForCouponList()
            coupon_refresh.finishLoadMore(10)
        }
    }

    private fun requestForCouponList() {
        // customerId is passed as it is and may be null if none was stored.
        couponListImple!!.couponList(
            Constants.PROVIDER_ID,
            customerId
        )

    }

    override fun getData(couponListProviderModel: CouponListProviderModel) {
        // Only code "0" is accepted. Any other code shows the server message, and the rows
        // cleared before the request are redrawn empty.
        if ("0" != couponListProviderModel.code) {
            showToast(couponListProviderModel.msg)
            couponAdapter!!.notifyDataSetChanged()
            return
        }
        // An empty list shows the empty view and updates the adapter.
        if (couponListProviderModel.data.isEmpty()) {
            coupon_ll_empty.visibility = View.VISIBLE
            couponAdapter!!.notifyDataSetChanged()
            return
        }
        couponList.addAll(couponListProviderModel.data)
        couponAdapter!!.notifyDataSetChanged()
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
}
