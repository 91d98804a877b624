/*
 * Lists the shop-opening payment orders of the current customer in a paged RecyclerView. initView
 * gives itemList to the adapter, installs the refresh and load-more handlers, then fetches page 1.
 * Each request sends providerId, the customerId from shared preferences, pageNo and pageSize, and
 * onResult appends the returned list to itemList before notifying the adapter. Pull-to-refresh
 * empties the list and resets pageNo to 1, while load-more advances pageNo by one.
 */
package cn.solnedex.activity.setUpShop

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.OpenShopPaymentOrderAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.setUpShop.PaymentOrderPageModel
import cn.solnedex.util.Constants
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PaymentOrderActivity : BaseActivity() {

    private var openShopPaymentOrderAdapter: OpenShopPaymentOrderAdapter? = null
    /**
     * Page index sent as pageNo, starting at 1; refresh resets it and each load-more adds one, so
     * the third request asks for page 3 with pageSize 20.
     */
    private var pageNo = 1
    private var pageSize = 20
    /**
     * Holds every page received since the last refresh; only the refresh handler clears it.
     */
    private var itemList = mutableListOf<PaymentOrderPageModel>()
    override fun getResourceId() = R.layout.activity_payment_order

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "缴费订单"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }

        openShopPaymentOrderAdapter = OpenShopPaymentOrderAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.payment_order_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.payment_order_rv).adapter = openShopPaymentOrderAdapter

        initRefresh()
        requestForPaymentOrderPage()
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.payment_order_refresh).setOnRefreshListener {
            // Cancels any request still tagged with this activity, so a page from before the
            // refresh cannot be appended after the list is cleared.
            OkGo.getInstance().cancelTag(this)
            itemList.clear()
            // The adapter is told about the empty list at once, so the old rows disappear before
            // the new page arrives.
            openShopPaymentOrderAdapter?.notifyDataSetChanged()
            pageNo = 1
            requestForPaymentOrderPage()
            // finishRefresh runs right after the request is sent, so the indicator stops without
            // waiting for the response.
            findViewById<SmartRefreshLayout>(R.id.payment_order_refresh).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.payment_order_refresh).setOnLoadMoreListener {
            // pageNo advances before the request, so if pages 1 and 2 are already loaded, this
            // asks for page 3.
            pageNo += 1
            requestForPaymentOrderPage()
            findViewById<SmartRefreshLayout>(R.id.payment_order_refresh).finishLoadMore()
        }
    }

    private fun requestForPaymentOrderPage() {
        OkGo.get<BaseResponse<BasePageResponse<PaymentOrderPageModel>>>(MainApi.Shop.open_shop_order_page)
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .params("customerId", BasePrivacyActivity.spUtils.getString("customerId"))
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<PaymentOrderPageModel>>>() {
                override fun onResult(response: BaseResponse<BasePageResponse<PaymentOrderPageModel>>) {
                    // An empty result set leaves itemList and the adapter untouched.
                    if (response.data.total == 0) return
                    // A page past the reported totalPage, for example currPage 4 when totalPage is
                    // 3, appends nothing, so load-more adds no rows after the last page.
                    if (response.data.currPage > response.data.totalPage) return
                    itemList.addAll(response.data.list)
                    openShopPaymentOrderAdapter!!.notifyDataSetChanged()
                }

                // onStart, onSuccess and onFinish are left empty; all handling happens in
                // onResult.
                override fun onStart() {

                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<PaymentOrderPageModel>>>) {

                }

                override fun onFinish() {

                }
            })
    }
}
