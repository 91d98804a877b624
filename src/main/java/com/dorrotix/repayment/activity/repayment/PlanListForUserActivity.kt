/*
 * Shows a paged list of repayment plans for one member and channel, ten rows per page, through a
 * presenter that calls back into getData, onRequestStart, onRequestFinish and showError. initView
 * reads the member id from preferences and the card, land flag and channel from the launching
 * intent. It then wires the adapter and fetches page 1. Each response is flattened into maps
 * appended to itemList, which the adapter shares. Pull-to-refresh and a bus event reset to page 1
 * and clear the list; load-more advances pageNo first.
 */
package com.dorrotix.repayment.activity.repayment

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager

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
import com.dorrotix.repayment.view.refresh.BaseRefreshListener

import kotlinx.android.synthetic.main.activity_plan_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlanListForUserActivity : BaseActivity(), PlanListListener, RecordCardRepaymentListener {
    /**
     * Works like the plan-list getData: code "0" with a non-zero total appends one map per row,
     * with amount and cost scaled by 0.01 (12345 becomes 123.45). Any other code only shows the
     * server message.
     */
    override fun getData(recordCardRepaymentModel: RecordCardRepaymentModel) {
        if ("0" == recordCardRepaymentModel.code) {
            // A zero total returns without touching the list, so rows already shown stay and no
            // toast appears.
            if (recordCardRepaymentModel.data.total == 0) {
                return
            }
            for (i in 0 until recordCardRepaymentModel.data.list.size) {
                val map = HashMap<String, Any>()
                map.put("taskNo", recordCardRepaymentModel.data.list[i].taskNo)
                var amount =
                    recordCardRepaymentModel.data.list[i].amount * 0.01
                map.put("amount", amount)
                var cost = recordCardRepaymentModel.data.list[i].cost * 0.01
                map.put("cost", cost)
                map.put("taskState", recordCardRepaymentModel.data.list[i].taskState)
                map.put("createDate", recordCardRepaymentModel.data.list[i].createDate)
                itemList.add(map)
            }
            planListAdapter.notifyDataSetChanged()
            return
        }
        showToast(recordCardRepaymentModel.message)
    }


    /**
     * Handed to PlanListAdapter by reference, so every change needs notifyDataSetChanged before
     * the view updates.
     */
    lateinit var itemList: MutableList<MutableMap<String, Any>>
    lateinit var planListAdapter: PlanListAdapter
    lateinit var planListImple: PlanListImple
    lateinit var recordCardRepaymentImple: RecordCardRepaymentImple
    var memberId: String? = null
    /**
     * One-based page index sent with each request; showError steps it back after a failed
     * load-more.
     */
    var pageNo = 1
    val pageSize = 10
    var cardId = -1
    var isLand: String? = null
    var channelType: String? = null
    override fun getResourceId(): Int = R.layout.activity_plan_list


    override fun initView() {
        // Registered here and unregistered in onDestroy, so events arrive only between those
        // calls.
        EventBus.getDefault().register(this)
        title_top_iv_back.setOnClickListener {
            finish()
        }
        memberId = spUtils.getString("memberId")
        cardId = intent.getIntExtra("cardId", -1)
        isLand = intent.getStringExtra("isLand")
        channelType = intent.getStringExtra("channelType")
        // Any isLand value other than "N", including null, gets the second title.
        title_top_tv_name.text = if (isLand == "N") "完美线上" else "城市精选"


        // With no channel in the intent, "N" maps to HLB and anything else to HLB_LAND, so
        // channelType is never null when a request is built.
        if (CommUtil.isEmpty(channelType)) {
            channelType = if (isLand == "N") ChannelType.HLB.name else ChannelType.HLB_LAND.name
        }

        planListImple = PlanListImple(this, this)
        recordCardRepaymentImple = RecordCardRepaymentImple(this, this)

        itemList = ArrayList()
        planListAdapter = PlanListAdapter(this@PlanListForUserActivity, itemList)
        plan_list_rv.layoutManager = LinearLayoutManager(this)
        plan_list_rv.adapter = planListAdapter

        addListener()
        requestForPlanList()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only REPAYMENT_LIST_REFRESH is handled; other messages are ignored.
        when (messageEvent.message) {
            ActivityType.REPAYMENT_LIST_REFRESH.name -> {
                pageNo = 1
                itemList.clear()
                planListAdapter.notifyDataSetChanged()
                requestForPlanList()
            }
        }
    }


    private fun addListener() {
        plan_list_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun loadMore() {
                // The one-second delay runs through a Handler. finishLoadMore is called as soon as
                // the request is dispatched, not when its response arrives.
                Handler().postDelayed({
                    pageNo++
                    requestForPlanList()
                    plan_list_refresh.finishLoadMore()
                }, 1000)
            }

            override fun refresh() {
                Handler().postDelayed({
                    // The page is reset and the rows cleared before requesting, otherwise page 1
                    // would be appended after the old rows.
                    pageNo = 1
                    itemList.clear()
                    planListAdapter.notifyDataSetChanged()
                    requestForPlanList()
                    plan_list_refresh.finishRefresh()
                }, 1000)
            }

        })
    }

    private fun requestForPlanList() {
        var map = HashMap<String, Any>()
        // The !! throws if no memberId was stored.
        map.put("memberId", memberId!!)
        map.put("channelType", channelType!!)
        map.put("pageNo", pageNo)
        map.put("pageSize", pageSize)

        planListImple.planList(map)
    }

    private fun requestForRecordCardRepayment() {
        var map = HashMap<String, Any>()
        map.put("memberId", memberId!!)
        map.put("pageNo", pageNo)
        map.put("pageSize", pageSize)
        map.put("cardId", cardId)
        map.put("channelType", channelType!!)
        recordCardRepaymentImple.recordCardRepayment(map)
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun showError(error: String) {
        // Undoes the loadMore increment so the next load-more asks for the same page; page 1 is
        // never lowered.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    override fun getData(planListModel: PlanListModel) {
        if ("0" == planListModel.code) {
            if (planListModel.data.total == 0) {
                return
            }
            // Each row becomes a map keyed taskNo, amount, cost, taskState and createDate; amount
            // and cost are scaled by 0.01, so 250 becomes 2.5.
            for (i in 0 until planListModel.data.list.size) {
                val map = HashMap<String, Any>()
                map.put("taskNo", planListModel.data.list[i].taskNo)
                var amount =
                    planListModel.data.list[i].amount.let {
                        it * 0.01
                    }
                map.put("amount", amount)
                var cost = planListModel.data.list[i].cost * 0.01
                map.put("cost", cost)
                map.put("taskState", planListModel.data.list[i].taskState)
                map.put("createDate", planListModel.data.list[i].createDate)
                itemList.add(map)
            }
            planListAdapter.notifyDataSetChanged()
            return
        }
        showToast(planListModel.message)
    }


}
