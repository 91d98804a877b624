/*
 * Lists the repayment tasks of one card page by page. It reloads from page 1 on pull-to-refresh or
 * when a REPAYMENT_LIST_REFRESH event arrives, such as the one PlanDetailsActivity posts after a
 * stop or cancel. initView reads the card and channel from the intent, registers with the default
 * EventBus (undone in onDestroy) and requests the first page. Each record response appends its
 * rows to itemList, so pageNo and itemList must change together. A reload clears the list and sets
 * pageNo to 1, while load-more raises pageNo and keeps the rows.
 */
package com.dorrotix.repayment.activity.repayment

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.PlanListAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.enumE.ChannelType
import com.dorrotix.repayment.model.repayment.PlanListModel
import com.dorrotix.repayment.model.repayment.RecordCardRepaymentModel
import com.dorrotix.repayment.presenter.repayment.planList.PlanListImple
import com.dorrotix.repayment.presenter.repayment.planList.PlanListListener
import com.dorrotix.repayment.presenter.repayment.recordCardRepayment.RecordCardRepaymentImple
import com.dorrotix.repayment.presenter.repayment.recordCardRepayment.RecordCardRepaymentListener
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.view.refresh.AkkPullToRefreshLayout
import com.dorrotix.repayment.view.refresh.BaseRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap

class PlanListActivity: BaseActivity(),PlanListListener,RecordCardRepaymentListener {
    private var memberId: String? = null
    private var planListImple: PlanListImple? = null
    private var recordCardRepaymentImple: RecordCardRepaymentImple? = null
    /**
     * Stays -1 when the intent has no cardId extra, and is still sent with each request.
     */
    private var cardId = -1
    private var isLand: String? = null
    private var channelType: String? = null
    private var itemList: MutableList<MutableMap<String,Any?>>? = null
    private var planListAdapter: PlanListAdapter? = null
    /**
     * Pages are counted from 1, with pageSize rows asked for per request.
     */
    private var pageNo = 1
    private val pageSize = 10
    override fun getResourceId(): Int = R.layout.activity_plan_list
    override fun initView() {
        EventBus.getDefault().register(this)
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "计划列表"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener{
            finish()
        }
        memberId = spUtils.getString("memberId")
        cardId = intent.getIntExtra("cardId", -1)
        isLand = intent.getStringExtra("isLand")
        channelType = intent.getStringExtra("channelType")
        // Without a channelType extra, an isLand of "N" picks HLB. Any other value, including a
        // missing extra, picks HLB_LAND.
        if(CommUtil.isEmpty(channelType)) {
            channelType = if(isLand == "N") ChannelType.HLB.name else ChannelType.HLB_LAND.name
        }
        planListImple = PlanListImple(this,this)
        recordCardRepaymentImple = RecordCardRepaymentImple(this,this)
        itemList = ArrayList()
        planListAdapter = PlanListAdapter(this,itemList)
        findViewById<RecyclerView>(R.id.plan_list_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.plan_list_rv).adapter = planListAdapter
        addListener()
        requestForRecordCardRepayment()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only REPAYMENT_LIST_REFRESH is handled. Clearing the list and notifying the adapter before
     * the request keeps the new page 1 from being appended under the old rows.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        when(messageEvent.message) {
            ActivityType.REPAYMENT_LIST_REFRESH.name -> {
                pageNo = 1
                itemList !!.clear()
                planListAdapter !!.notifyDataSetChanged()
                requestForRecordCardRepayment()
            }
        }
    }

    private fun addListener() {
        findViewById<AkkPullToRefreshLayout>(R.id.plan_list_refresh).setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Both handlers wait one second on the main thread. finishRefresh runs right after
                // the request is issued, not when the response arrives.
                Handler().postDelayed({

                    pageNo = 1
                    itemList !!.clear()
                    planListAdapter !!.notifyDataSetChanged()
                    requestForRecordCardRepayment()
                    findViewById<AkkPullToRefreshLayout>(R.id.plan_list_refresh).finishRefresh()
                }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed({

                    // The page number is raised before the request, so the next page's rows are
                    // appended after the current ones. It steps back if the request fails.
                    pageNo ++
                    requestForRecordCardRepayment()
                    // Like finishRefresh, this ends the indicator without waiting for the
                    // response.
                    findViewById<AkkPullToRefreshLayout>(R.id.plan_list_refresh).finishLoadMore()
                }, 1000)
            }
        })
    }

    override fun getData(planListModel: PlanListModel) {

    }

    private fun requestForPlanList() {
        val args = HashMap<String,Any>()
        args["memberId"] = memberId !!
        args["pageNo"] = pageNo
        args["pageSize"] = pageSize
        planListImple !!.planList(args)

    }

    /**
     * Filters by cardId and channelType and pages by pageNo and pageSize. The !! calls throw if
     * memberId or channelType is null; initView always gives channelType a default.
     */
    private fun requestForRecordCardRepayment() {
        val args = HashMap<String,Any>()
        args["memberId"] = memberId !!
        args["pageNo"] = pageNo
        args["pageSize"] = pageSize
        args["cardId"] = cardId
        args["channelType"] = channelType !!
        recordCardRepaymentImple !!.recordCardRepayment(args)

    }

    /**
     * A code other than "0" only shows the message, and pageNo keeps any value loadMore gave it.
     */
    override fun getData(recordCardRepaymentModel: RecordCardRepaymentModel) {
        if("0" != recordCardRepaymentModel.code) {
            showToast(recordCardRepaymentModel.message)
            return
        }
        // A total of 0 returns without touching the list. A reload has already cleared and
        // refreshed it.
        if(recordCardRepaymentModel.data.total == 0) {
            return
        }
        var i = 0
        val pl = recordCardRepaymentModel.data.list.size
        while(i < pl) {
            val map:MutableMap<String,Any?> = HashMap()
            val item = recordCardRepaymentModel.data.list[i]
            map["taskNo"] = item.taskNo
            // amount and cost arrive in hundredths, so a cost of 250 becomes 2.5.
            map["amount"] = item.amount.toDouble() * 0.01
            map["cost"] = item.cost.toDouble() * 0.01
            map["taskState"] = item.taskState
            map["createDate"] = item.createDate
            // Rows are appended rather than replaced, so a page from loadMore lands after the rows
            // already shown.
            itemList !!.add(map)
            i ++
        }
        planListAdapter !!.notifyDataSetChanged()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        // The guard keeps pageNo from dropping below 1, so a failed first-page or refresh request
        // leaves it at 1.
        if (pageNo > 1) pageNo --
        showToast(error)
    }
}
