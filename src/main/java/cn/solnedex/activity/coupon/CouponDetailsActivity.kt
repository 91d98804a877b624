/*
 * Lists the coupons tied to one VIP type for the stored customer and the provider, fetched in a
 * single OkGo request. The VIP type and two flags come from the launching intent, and the flags
 * are handed to CouponListByVipAdapter before it is attached to the list. The adapter can ask for
 * a reload, which clears couponList and fetches the list again. There is no paging or
 * pull-to-refresh on this screen.
 */
package cn.solnedex.activity.coupon

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponListByVipAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.CouponListByVipModel
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_coupon_details.*

class CouponDetailsActivity : BaseActivity() {

    // Shared with CouponListByVipAdapter by reference and filled in place by onResult.
    private var couponList: MutableList<CouponListByVipModel> = mutableListOf()
    private var customerId: String? = null
    private var couponAdapter: CouponListByVipAdapter? = null
    // Read from the vipTypeId extra. It stays -1 when the extra is missing and is still sent with
    // the request.
    private var vipTypeId: Int = -1

    override fun getResourceId(): Int {
        return R.layout.activity_coupon_details
    }

    override fun initView() {
        title_top_tv_name.text = "更多优惠券"
        title_top_iv_back.setOnClickListener {
            finish()
        }
        customerId = spUtils.getString("customerId")
        vipTypeId = intent.getIntExtra("vipTypeId", -1)
        // Both extras are null when absent and are passed to the adapter unchanged.
        val isCheckPhoto = intent.getStringExtra("isCheckPhoto");
        val isReal = intent.getStringExtra("isReal");
        couponAdapter = CouponListByVipAdapter(this, couponList)
        couponAdapter!!.setIsCheckPhoto(isCheckPhoto)
        couponAdapter!!.setIsReal(isReal)
        val params = HashMap<String, Int>()
        params["top_decoration"] = 30
        // Unlike the other two coupon lists, the items here get left and right spacing as well as
        // top spacing.
        params["left_decoration"] = 30
        params["right_decoration"] = 30
        coupon_details_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
        coupon_details_rv.layoutManager = LinearLayoutManager(this)
        coupon_details_rv.adapter = couponAdapter
        addListener()
        requestForCouponList()
    }

    private fun addListener() {
        couponAdapter!!.setOnRefreshDataListener(object : CouponListByVipAdapter.OnRefreshDataListener {
            override fun onRefreshData() {
                // The list is cleared first because onResult only appends and would otherwise
                // duplicate rows.
                couponList.clear()
                requestForCouponList()
            }
        })
    }

    private fun requestForCouponList() {
        // Tagging the request with this activity lets OkGo cancel it by tag.
        OkGo.get<BaseResponse<List<CouponListByVipModel>>>(FunctionApi.PlatformVip.coupon_list_by_vip)
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .params("vipTypeId", vipTypeId)
            .params("customerId", customerId)
            .execute(object : JsonCallBack<BaseResponse<List<CouponListByVipModel>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<List<CouponListByVipModel>>) {
                    // When there is no data, nothing is added, the adapter is only notified and no
                    // empty state is shown.
                    if (response.data == null || response.data.isEmpty()) {
                        couponAdapter!!.notifyDataSetChanged()
                        return
                    }
                    couponList.addAll(response.data)
                    couponAdapter!!.notifyDataSetChanged()
                }

                // Unused, because all handling is done in onResult.
                override fun onSuccess(response: Response<BaseResponse<List<CouponListByVipModel>>>) {

                }
            }
            )
    }
}
