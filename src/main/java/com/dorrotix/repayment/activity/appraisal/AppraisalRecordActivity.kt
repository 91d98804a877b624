/*
 * Shows a paged list of appraisal records for a date window ending now, fetched from the server.
 * initView hands the shared itemList to the adapter, installs the refresh and load-more listener,
 * and sends the first request. Each request sends pageNo and pageSize with the window, and getData
 * appends the returned rows to itemList before notifying the adapter. pageNo is shared state
 * between the listener, requestForRecord and showError.
 */
package com.dorrotix.repayment.activity.appraisal

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.AppraisalRecordAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.appraisal.AppraisalRecordModel
import com.dorrotix.repayment.presenter.appraisal.appraisalRecord.AppraisalRecordImple
import com.dorrotix.repayment.presenter.appraisal.appraisalRecord.AppraisalRecordListener
import com.dorrotix.repayment.util.Constants
import com.dorrotix.repayment.util.DateUtil
import com.dorrotix.repayment.view.refresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_appraisal_record.*

class AppraisalRecordActivity : BaseActivity(), AppraisalRecordListener {

    lateinit var appraisalRecordImple: AppraisalRecordImple
    // itemList is handed to the adapter in initView; after that it is only cleared or appended to,
    // each time followed by notifyDataSetChanged.
    lateinit var itemList: MutableList<Map<String, Any>>
    lateinit var appraisalRecordAdapter: AppraisalRecordAdapter
    // Starts at 1 and is put back to 1 on every pull-to-refresh.
    var pageNo = 1
    val pageSize = 10

    override fun getResourceId(): Int {
        return R.layout.activity_appraisal_record
    }

    override fun initView() {
        title_top_tv_name.text = "查询记录"
        title_top_iv_back.setOnClickListener { finish() }

        appraisalRecordImple = AppraisalRecordImple(this, this)
        itemList = mutableListOf()
        appraisalRecordAdapter = AppraisalRecordAdapter(this, itemList)
        appraisal_record_rv.layoutManager = LinearLayoutManager(this)
        appraisal_record_rv.adapter = appraisalRecordAdapter

        initRefresh()
        requestForRecord()
    }

    private fun initRefresh(){
        appraisal_record_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun loadMore() {
                // The work runs 1000 ms later, and finishLoadMore is called in the same runnable
                // right after the request is sent, not when its result arrives.
                Handler().postDelayed(Runnable {
                    // The page number is advanced before the request so the next page is fetched
                    // and not the same one again; it steps back if the request fails.
                    pageNo++
                    requestForRecord()
                    appraisal_record_refresh.finishLoadMore()
                }, 1000)
            }

            override fun refresh() {
                Handler().postDelayed(Runnable {
                    // Clearing the list and resetting pageNo before the request makes page 1
                    // replace the old rows, since getData only appends.
                    itemList.clear()
                    appraisalRecordAdapter.notifyDataSetChanged()
                    pageNo = 1
                    requestForRecord()
                    appraisal_record_refresh.finishRefresh()
                }, 1000)
            }
        })
    }

    /**
     * 查询最近90天的评测记录
     */
    private fun requestForRecord(){
        val pageParams = mutableMapOf<String, Any>()
        pageParams["pageNo"] = pageNo
        pageParams["pageSize"] = pageSize
        // The window end is today's date string joined to the time string, then formatted by
        // addBarAndColonToDateString; the start uses the same time on the date getNextDate returns
        // for an offset of -90.
        val time = DateUtil.getTime()
        val date = DateUtil.getDate()
        val startDate = DateUtil.addBarAndColonToDateString(DateUtil.getNextDate(date,-90)+time)
        val endDate = DateUtil.addBarAndColonToDateString(date+time)
        val bodyParams = mutableMapOf<String, Any>()
        bodyParams["providerId"] = Constants.PROVIDER_ID
        bodyParams["memberId"] = spUtils.getString("memberId")
        bodyParams["startDate"] = startDate
        bodyParams["endDate"] = endDate
        appraisalRecordImple.appraisalRecord(pageParams, bodyParams)
    }

    override fun getData(appraisalRecordModel: AppraisalRecordModel) {
        // Any code other than "0" shows the server message and leaves itemList as it was.
        if ("0" != appraisalRecordModel.code) {
            showToast(appraisalRecordModel.message)
            return
        }
        itemList.addAll(appraisalRecordModel.data.list)
        appraisalRecordAdapter.notifyDataSetChanged()
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    override fun showError(error: String) {
        // The decrement has a floor: a failure on page 3 returns pageNo to 2, while a failure on
        // page 1 leaves it at 1.
        if (pageNo > 1) pageNo--
    }

}
