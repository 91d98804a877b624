/*
 * Shows paged MyRebatePageModel records for one districtId, taken from the intent and limited to a
 * date range. When isNextRebate is false, the range covers a whole month built from the intent's
 * year and month. When it is true, the range runs from the start of the current month up to the
 * current time, both taken from DateUtil.getWebsiteDatetime on a worker thread. getData picks the
 * mode, and both request methods send the same MyRebatePageOtherVo query. Each method appends
 * results to itemList and records loadedPage; pull-to-refresh resets these, and load-more reads
 * loadedPage to pick the next page.
 */
package cn.solnedex.activity.receiptor

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.receiptor.RebateDetailsAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.receiptor.MyRebatePageModel
import cn.solnedex.model.receiptor.MyRebatePageOtherVo
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 收款机详情
 */
class RebateDetailsActivity : BaseActivity() {

    /**
     * This is null until initView, and the callbacks dereference it with !!.
     */
    private var rebateDetailsAdapter: RebateDetailsAdapter? = null
    private var itemList: MutableList<MyRebatePageModel> = ArrayList()

    /**
     * These are set only when isNextRebate is false. A missing extra becomes -1.
     */
    private var year: Int? = null
    private var month: Int? = null

    /**
     * This is the month range used by requestForDetail, built once in initView.
     */
    private var dateStart: String? = null
    private var dateEnd: String? = null

    /**
     * These are filled on the worker thread just before requestForRebateNext reads them.
     */
    private var nextDateStart: String? = null
    private var nextDateEnd: String? = null

    /**
     * This stays -1 when the intent has no districtId, and it is sent as-is in the query.
     */
    private var districtId: Long = -1
    private var isNextRebate: Boolean = false

    /**
     * Pages count from 1: refresh resets to 1, and load more asks for the page after the last one
     * that loaded.
     */
    private var pageNo: Int = 1
    /**
     * This is the last page whose rows were appended, and 0 means none. For example, after pages 1
     * and 2 load, it is 2, so load-more asks for page 3. If page 3 comes back empty, it stays 2,
     * and the next load-more asks for 3 again.
     */
    private var loadedPage: Int = 0
    private val pageSize: Int = 20

    override fun getResourceId(): Int {
        return R.layout.activity_receiptor_rebate_details
    }

    private fun getData() {
        // The date lookup and the request run on a new Thread in this order, so both next dates
        // are set before the query is built.
        if (isNextRebate) {
            // 下月收款机详情
            Thread(Runnable {
                // 获取当前服务日期
                nextDateEnd = DateUtil.getWebsiteDatetime(DateUtil.DatePattern.ALL_TIME)
                // Appending "-01 00:00:00" to the month string gives day 01 at midnight as the
                // start of the range.
                nextDateStart =
                    DateUtil.getWebsiteDatetime(DateUtil.DatePattern.ONLY_MONTH) + "-01 00:00:00"

                requestForRebateNext();
            }).start()
        } else {
            // 正常收款机详情
            requestForDetail()
        }
    }

    /**
     * 初始化刷新与加载更多
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.rebate_details_refresh).setOnRefreshListener {
            // Old rows are dropped and the adapter is notified before the new request, so the
            // first page replaces rather than appends.
            itemList.clear()
            rebateDetailsAdapter?.notifyDataSetChanged()
            pageNo = 1
            loadedPage = 0
            getData()
            // This is called as soon as getData returns, not when the response arrives.
            findViewById<SmartRefreshLayout>(R.id.rebate_details_refresh)!!.finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.rebate_details_refresh).setOnLoadMoreListener {
            // This is based on loadedPage rather than pageNo + 1, so a page that returned nothing
            // is asked for again.
            pageNo = loadedPage + 1
            getData()
            findViewById<SmartRefreshLayout>(R.id.rebate_details_refresh)!!.finishLoadMore()
        }
    }

    /**
     * 初始化列表数据
     */
    override fun initView() {
        //标题栏初始化设置
        findViewById<TextView>(R.id.title_top_tv_name).text = "详情"
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener { finish() }

        // A value of -1 is the default when the extra is absent.
        districtId = intent.getLongExtra("districtId", -1)
        isNextRebate = intent.getBooleanExtra("isNextRebate", false)

        rebateDetailsAdapter = RebateDetailsAdapter(this, itemList)

        //适配间隔
        val spaceItem: MutableMap<String, Int> = HashMap()
        spaceItem["top_decoration"] = 8
        findViewById<RecyclerView>(R.id.rebate_details_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(spaceItem))
        //列表适配使用
        findViewById<RecyclerView>(R.id.rebate_details_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rebate_details_rv).adapter = rebateDetailsAdapter

        if (!isNextRebate) {
            // month is not zero-padded in the strings below, so month 3 gives "-3-01".
            year = intent.getIntExtra("year", -1)
            month = intent.getIntExtra("month", -1)
            // The !! cannot fail here, because both values were just assigned from getIntExtra.
            // For month 2 of a non-leap year, day is 28, so dateEnd ends on day 28 at 23:59:59.
            val day: Int = DateUtil.daysOfMonth(year!!, month!!)
            dateStart = "$year-$month-01 00:00:00"
            dateEnd = "$year-$month-$day 23:59:59"
        }
        // The listeners are attached before the first load.
        initRefresh();
        getData()
    }

    private fun requestForRebateNext() {
        // This query object is turned into a query string by HttpUtils.objectToQuery and appended
        // after PROVIDER_ID in the URL.
        val vo = MyRebatePageOtherVo()
        vo.customerId = BasePrivacyActivity.spUtils.getString("customerId")
        vo.startDate = nextDateStart
        vo.endDate = nextDateEnd
        vo.districtId = districtId
        vo.pageNo = pageNo
        vo.pageSize = pageSize

        OkGo.get<BaseResponse<BasePageResponse<MyRebatePageModel>>>(
            FunctionApi.Receiptor.rebate_page_plus + "/" + Constants.PROVIDER_ID + HttpUtils.objectToQuery(
                vo
            )
        )
            .tag(this)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<MyRebatePageModel>>>() {
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<MyRebatePageModel>>>) {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<MyRebatePageModel>>) {
                    val myRebatePageModel: BasePageResponse<MyRebatePageModel> = response.data

                    // With a total of 0, nothing is appended and loadedPage does not move. Unlike
                    // MyDistrictActivity, no empty text is shown here.
                    if (myRebatePageModel.total == 0) return
                    // A page past the end is ignored. For example, if totalPage is 3 and currPage
                    // is 4, nothing is added.
                    if (myRebatePageModel.currPage > myRebatePageModel.totalPage) return

                    itemList.addAll(myRebatePageModel.list)
                    // pageNo is read when the response arrives, not when the request was sent.
                    loadedPage = pageNo
                    rebateDetailsAdapter!!.notifyDataSetChanged()
                }
            })
    }

    /**
     * This does the same as requestForRebateNext, but uses the month range from the intent instead
     * of the current-month range.
     */
    private fun requestForDetail() {
        val vo = MyRebatePageOtherVo()
        vo.customerId = BasePrivacyActivity.spUtils.getString("customerId")
        vo.startDate = dateStart
        vo.endDate = dateEnd
        vo.districtId = districtId
        vo.pageNo = pageNo
        vo.pageSize = pageSize

        OkGo.get<BaseResponse<BasePageResponse<MyRebatePageModel>>>(
            FunctionApi.Receiptor.rebate_page_plus + "/" + Constants.PROVIDER_ID + HttpUtils.objectToQuery(
                vo
            )
        )
            .tag(this)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<MyRebatePageModel>>>() {
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<MyRebatePageModel>>>) {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<MyRebatePageModel>>) {
                    val myRebatePageModel: BasePageResponse<MyRebatePageModel> = response.data

                    // These are the same end-of-data checks as in requestForRebateNext: an empty
                    // result or a page past the last one adds nothing.
                    if (myRebatePageModel.total == 0) return
                    if (myRebatePageModel.currPage > myRebatePageModel.totalPage) return

                    itemList.addAll(myRebatePageModel.list)
                    // Setting loadedPage only after a successful append is what makes load-more
                    // retry the same page.
                    loadedPage = pageNo
                    rebateDetailsAdapter!!.notifyDataSetChanged()
                }
            })
    }

}
