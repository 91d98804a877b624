/*
 * Shows the customer's paged list of card-opening records. Pull-to-refresh and load-more both go
 * through a single requestRecord method that appends each returned page to itemList. pageNo is the
 * shared paging state: refresh resets it to 1, load-more advances it before the request, and a
 * failed request steps it back. Tapping a record whose state is "0" opens a non-cancelable dialog
 * that either opens VipPaymentCenterActivity for that order or sends a cancel request, after which
 * the list reloads from page 1. Both network calls show the loading view on start and dismiss it
 * on finish.
 */
package cn.solnedex.activity.vip.platform

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.vip.VipCardOpenRecordAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog3
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.platformVip.VipCardOpenRecordModel
import cn.solnedex.model.platformVip.VipCardOpenRecordVo
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class VipCardOpenRecordActivity : BaseActivity() {

    /**
     * Created in initView; it must exist before addListener and the response callbacks use it
     * through !!.
     */
    private var vipCardOpenRecordAdapter: VipCardOpenRecordAdapter? = null
    /**
     * Passed to the adapter in initView and only changed in place with clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private var itemList: MutableList<VipCardOpenRecordModel> = ArrayList()
    /**
     * Page index sent with each request, starting at 1; initRefresh and the onError handler show
     * how it moves.
     */
    private var pageNo = 1
    private val pageSize = 20

    override fun getResourceId(): Int = R.layout.activity_integral_record

    /**
     * Sets up the title bar, list decoration and adapter, then wires the refresh and click
     * listeners and loads the first page. The adapter must be assigned before addListener is
     * called.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.title_top_tv_name).text = "开通记录"
        vipCardOpenRecordAdapter = VipCardOpenRecordAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.integral_record_rv).addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                HashMap<String, Int>().apply {
                    put("top_decoration", 8)
                    put("left_decoration", 32)
                    put("right_decoration", 32)
                }
            )
        )
        findViewById<RecyclerView>(R.id.integral_record_rv).layoutManager = LinearLayoutManager(this@VipCardOpenRecordActivity)
        findViewById<RecyclerView>(R.id.integral_record_rv).adapter = vipCardOpenRecordAdapter

        initRefresh()
        addListener()
        requestRecord()
    }

    private fun addListener() {
        vipCardOpenRecordAdapter!!.setOnItemClickListener(object : VipCardOpenRecordAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // Only records whose state equals "0" react to taps; the literal-first comparison
                // also treats a null state as no match.
                if ("0".equals(itemList[i].state))
                {
                    showPayTipsDialog(i)
                }

            }
        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                // finishRefresh is called right after the request is sent, so the refresh
                // indicator stops without waiting for the response.
                findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // pageNo advances before the request and steps back if the request fails.
                pageNo += 1
                requestRecord()
                findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).finishLoadMore()
            }
        })
    }

    private fun refreshData() {
        // The list is cleared and paging is reset to 1 before refetching. The adapter is notified
        // of the clear and again when a non-empty page arrives.
        itemList.clear()
        vipCardOpenRecordAdapter?.notifyDataSetChanged()
        pageNo = 1
        requestRecord()
    }

    /**
     * Sends the order number as the vipOrderNo query parameter of a PUT. On any result, the list
     * reloads from page 1 through refreshData, whatever Boolean the server returns.
     */
    private fun requestCancelPayOrder(orderNo: String) {
        OkGo.put<BaseResponse<Boolean>>(MainApi.Other.vip_cancel_pay_order + "?vipOrderNo=${orderNo}")
            .tag(this@VipCardOpenRecordActivity)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    refreshData()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
            })
    }

    //请求开通记录
    private fun requestRecord() {
        // Builds the query from the stored customerId and the fixed provider identity, plus the
        // current pageNo and a pageSize of 20.
        var vipCardOpenRecordVo = VipCardOpenRecordVo()
        vipCardOpenRecordVo.customerId = spUtils.getString("customerId")
        vipCardOpenRecordVo.vipIdentity = "PROVIDER"
        vipCardOpenRecordVo.relateId = Constants.PROVIDER_ID
        vipCardOpenRecordVo.providerId = Constants.PROVIDER_ID
        vipCardOpenRecordVo.pageNo = pageNo
        vipCardOpenRecordVo.pageSize = pageSize
        OkGo.get<BaseResponse<BasePageResponse<VipCardOpenRecordModel>>>(
            MainApi.Other.vip_open_record + HttpUtils.objectToQuery(
                vipCardOpenRecordVo!!
            )
        )
            .tag(this).execute(object : JsonCallBack<BaseResponse<BasePageResponse<VipCardOpenRecordModel>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<VipCardOpenRecordModel>>) {
                    val data = (response.data)
                    // A total of 0 leaves itemList untouched, so after a refresh the list stays
                    // empty. Otherwise the page's items are appended after any earlier pages.
                    if (data.total == 0) return
                    itemList.addAll(data.list)
                    vipCardOpenRecordAdapter!!.notifyDataSetChanged()
                }

                override fun onError(response: Response<BaseResponse<BasePageResponse<VipCardOpenRecordModel>>>) {
                    super.onError(response)
                    // Undoes the advance made by load-more so the same page is requested next
                    // time; pageNo never drops below 1 here.
                    if (pageNo > 1) pageNo -= 1
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<VipCardOpenRecordModel>>>) {}
            })
    }

    /**
     * orderNo is read when the dialog is built, while amount and vipTypeId are read from
     * itemList[position] only when the pay button is clicked.
     */
    private fun showPayTipsDialog(position: Int) {
        val orderNo = itemList[position].vipOrderNo
        CustomDialog3.Builder(this@VipCardOpenRecordActivity)
            .setCancelable(false)
            .setTitle("提示")
            .setMessage("是否立即支付！")
            .setPositiveButton("去支付", object : DialogInterface.OnClickListener {
                override fun onClick(
                    di: DialogInterface,
                    i: Int,
                ) {
                    di.dismiss()
                    val amount = itemList[position].amount
                    val vipTypeId = itemList[position].vipTypeId
                    val intent =
                        Intent(this@VipCardOpenRecordActivity, VipPaymentCenterActivity::class.java)
                    // The stored amount is multiplied by 0.01 before it is passed on, so 1990
                    // gives roughly 19.9.
                    intent.putExtra("amount", amount * 0.01)
                    intent.putExtra("orderNo", orderNo)
                    intent.putExtra("vipTypeId", vipTypeId)
                    startActivity(intent)
                }
            }).setNegativeButton("取消支付", object : DialogInterface.OnClickListener {
                override fun onClick(
                    di: DialogInterface,
                    i: Int,
                ) {
                    di.dismiss()
                    // Cancelling sends the cancel request, whose result then refreshes the list.
                    requestCancelPayOrder(orderNo)
                }
            }).create().show()
    }

}
