/*
 * Shows the next-period rebate screen for the stored customer: a header with the total amount and
 * points, and a paged list of per-district rows that each open a detail screen. initView wires the
 * list, adapter and listeners, then fires the total request and the first page request.
 * Pull-to-refresh and load-more share itemList, pageNo and loadedPage with requestForRebateGroup,
 * which appends each accepted page and records it as loaded. Both requests are tagged with the
 * activity and show and dismiss the same loading view.
 */
package cn.solnedex.activity.receiptor

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.receiptor.RebateNextAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.receiptor.MyDistrictRebateListModel.MyDistrictRebateListModelItem
import cn.solnedex.model.receiptor.MyDistrictTotalRebateModel
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_receiptor_rebate_next.*

class RebateNextActivity : BaseActivity() {

    private var customerId: String? = null
    private var rebateNextAdapter: RebateNextAdapter? = null

    // The same list object is handed to the adapter, so rows are only appended or cleared in place
    // and the adapter is told with notifyDataSetChanged.
    private var itemList: MutableList<MyDistrictRebateListModelItem> = mutableListOf()

    // Pages start at 1; pull-to-refresh resets to 1 and load-more asks for the page after the
    // last one that loaded.
    private var pageNo = 1
    // Last page whose rows were appended; 0 means nothing has loaded yet.
    private var loadedPage = 0
    private val pageSize = 20

    private fun addListener(){
        // The position maps straight onto itemList because the adapter was built over that same
        // list.
        rebateNextAdapter!!.setOnItemClickListener(object : RebateNextAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                val districtId = itemList[position].districtId

                val intent = Intent(this@RebateNextActivity,RebateDetailsActivity::class.java)
                intent.putExtra("isNextRebate",true)
                // The detail screen gets the next-rebate flag and the district id as a Long, with
                // no year or month.
                intent.putExtra("districtId",districtId.toLong())
                startActivity(intent)
            }
        })
    }

    private fun initRefresh() {
        rebate_next_refresh.setOnRefreshListener {
            // Rows are cleared and the adapter told before the request, so old rows disappear at
            // once.
            itemList.clear()
            rebateNextAdapter!!.notifyDataSetChanged()
            pageNo = 1
            loadedPage = 0
            requestForRebateGroup()
            // finishRefresh runs right after the request is queued, not when it returns, so the
            // spinner stops before the data arrives.
            rebate_next_refresh.finishRefresh()
        }
        rebate_next_refresh.setOnLoadMoreListener {
            // A failed page, or one that adds no rows, is asked for again next time.
            pageNo = loadedPage + 1
            requestForRebateGroup()
            rebate_next_refresh.finishLoadMore()
        }
    }

    private fun requestForRebateGroup() {
        // pageNo is read while the request is built, so callers must set it before calling.
        OkGo.get<BaseResponse<BasePageResponse<MyDistrictRebateListModelItem>>>(FunctionApi.Receiptor.district_group_rebate + "/" + Constants.PROVIDER_ID).tag(this)
                .params("customerId", customerId)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<MyDistrictRebateListModelItem>>>() {
                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<MyDistrictRebateListModelItem>>>) {

                    }

                    override fun onResult(response: BaseResponse<BasePageResponse<MyDistrictRebateListModelItem>>) {
                        // In both early returns nothing is appended and loadedPage stays as it
                        // was. Example: if the server reports currPage 4 with totalPage 3, no rows
                        // are added, and the next load-more asks for page 4 again.
                        if (response.data!!.total == 0) {
                            return
                        } else if (response.data!!.currPage > response.data!!.totalPage) {
                            return
                        } else {
                            itemList.addAll(response.data!!.list)
                            // This records the page that was asked for, not the currPage the
                            // server reports.
                            loadedPage = pageNo
                            rebateNextAdapter!!.notifyDataSetChanged()
                        }

                    }
                })
    }

    private fun requestForRebateTotal() {
        OkGo.get<BaseResponse<MyDistrictTotalRebateModel>>(FunctionApi.Receiptor.district_total_rebate + "/" + Constants.PROVIDER_ID).tag(this)
                .params("customerId", customerId)
                .execute(object : JsonCallBack<BaseResponse<MyDistrictTotalRebateModel>>() {
                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<MyDistrictTotalRebateModel>>) {

                    }

                    override fun onResult(response: BaseResponse<MyDistrictTotalRebateModel>) {
                        val rebateModel = response.data

                        // The amount is scaled by 0.01 before formatting, so 250 becomes "2.5"
                        // before CommUtil formats it.
                        rebate_next_tv_1.text = CommUtil.getCurrencyFormt((rebateModel.amount * 0.01).toString())
                        rebate_next_tv_2.text = rebateModel.point.toString()

                    }
                })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_receiptor_rebate_next
    }

    override fun initView() {
        title_top_tv_name.text = "下期收益"
        title_top_tv_back.setOnClickListener { finish() }

        customerId = spUtils.getString("customerId")
        // The rebate time shown is today's date at day precision, not a value from the server.
        val time = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY)
        rebate_next_tv1.text = "收益时间 " + time

        rebateNextAdapter = RebateNextAdapter(this, itemList)

        val map = HashMap<String, Int>()
        map["top_decoration"] = 2
        rebate_next_rl.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rebate_next_rl.layoutManager = LinearLayoutManager(this)
        rebate_next_rl.adapter = rebateNextAdapter
        addListener()
        initRefresh()
        // Both requests run at once, and whichever finishes first dismisses the shared loading
        // view while the other may still be running.
        requestForRebateTotal()
        requestForRebateGroup()
    }

}
