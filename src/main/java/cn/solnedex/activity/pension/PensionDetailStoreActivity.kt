/*
 * Shows a paged list of pension records for the current customer, with recharge and exchange tabs.
 * A tab tap restyles both tabs, empties the list and requests again. Pull-to-refresh resets to
 * page 1, and load-more asks for the next page, each after a one-second delay. Every successful
 * reply appends its records to mList, which the adapter reads directly. Failures undo the page
 * advance.
 */
package cn.solnedex.activity.pension

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.PensionDetailAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.PensionRecordListModel
import cn.solnedex.presenter.implpresenter.info.PensionRecordListImple
import cn.solnedex.presenter.implview.info.PensionRecordListListener
import cn.solnedex.view.view.BaseRefreshListener

import kotlinx.android.synthetic.main.activity_pension_detail.*

import java.util.TreeMap

class PensionDetailStoreActivity : BaseActivity(), View.OnClickListener, PensionRecordListListener {
    override fun getResourceId() = R.layout.activity_pension_detail

    private var pensionDetailAdapter: PensionDetailAdapter? = null
    private var pensionRecordListImple: PensionRecordListImple? = null
    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    private var mList = ArrayList<MutableMap<String, Any>>()


    /**
     * Values that type takes as the tabs are switched.
     */
    val recharge = "accountRecharge"
    val exchange = "exchange"

    private var type = recharge
    /**
     * Pages start at 1. loadMore adds one, a failed request takes it back, and refresh resets
     * to 1.
     */
    private var pageNo = 1
    private val pageSize = 10

    override fun initView() {
        title_top_tv_name.text = "养老金明细"
        pensionRecordListImple = PensionRecordListImple(this, this)
        pensionDetailAdapter = PensionDetailAdapter(this, mList)

        title_top_iv_back.setOnClickListener(this)
        pd_tv_recharge.setOnClickListener(this)
        pd_tv_exchange.setOnClickListener(this)

        pd_rv.layoutManager = LinearLayoutManager(this)
        pd_rv.adapter = pensionDetailAdapter

        initRefresh()
        requestForRecordList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()

            R.id.pd_tv_exchange -> {
                pd_tv_recharge.setTextColor(resources.getColor(R.color.black_text))
                pd_tv_recharge.background = resources.getDrawable(R.drawable.bg_border_rect_yellow)
                pd_tv_exchange.setTextColor(resources.getColor(R.color.white))
                pd_tv_exchange.background = resources.getDrawable(R.drawable.bg_solid_rect_yellow)

                type = exchange
                // The list is cleared before the request so the new reply's rows are not appended
                // after the old tab's rows.
                mList.clear()
                pensionDetailAdapter!!.notifyDataSetChanged()
                requestForRecordList()
            }

            R.id.pd_tv_recharge -> {
                pd_tv_recharge.setTextColor(resources.getColor(R.color.white))
                pd_tv_recharge.background = resources.getDrawable(R.drawable.bg_solid_rect_yellow)
                pd_tv_exchange.setTextColor(resources.getColor(R.color.black_text))
                pd_tv_exchange.background = resources.getDrawable(R.drawable.bg_border_rect_yellow)

                type = recharge
                mList.clear()
                pensionDetailAdapter!!.notifyDataSetChanged()
                requestForRecordList()
            }
        }
    }


    //刷新
    private fun initRefresh() {
        pd_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun loadMore() {
                // finishLoadMore runs right after the request is sent, not when the reply arrives.
                Handler().postDelayed({
                    // For example, the page goes from 1 to 2; if that request fails, getData or
                    // showError puts it back to 1.
                    pageNo++
                    requestForRecordList()
                    pd_refresh.finishLoadMore()
                }, 1000)

            }

            override fun refresh() {
                Handler().postDelayed({
                    mList.clear()
                    pensionDetailAdapter!!.notifyDataSetChanged()
                    // The list is cleared before the page reset, so page 1's reply fills an empty
                    // list.
                    pageNo = 1
                    requestForRecordList()
                    pd_refresh.finishRefresh()
                }, 1000)
            }


        })
    }

    //养老金明细
    private fun requestForRecordList() {
        // A TreeMap keeps the parameter keys in sorted order.
        val params = TreeMap<String, Any>()
        val customerId = spUtils.getString("customerId")
        params["customerId"] = customerId


        pensionRecordListImple!!.pensionRecordList(pageNo, pageSize,  params)
    }

    override fun getData(pensionRecordListModel: PensionRecordListModel) {
        if (pensionRecordListModel.code != "0") {
            // Rolls back a load-more that failed; page 1 is never decremented, so pageNo stays at
            // 1 or more.
            if (pageNo > 1) pageNo--
            showToast(pensionRecordListModel.message)
            return
        }

        // Records are appended in server order; an empty page adds nothing but still triggers a
        // redraw.
        val len = pensionRecordListModel.data.list.size

        for (i in 0 until len) {
            val map = HashMap<String, Any>()

            map["createDate"] = pensionRecordListModel.data.list[i].createDate

            map["amount"] = pensionRecordListModel.data.list[i].amount


            map["type"] = pensionRecordListModel.data.list[i].type

            mList.add(map)
        }

        pensionDetailAdapter!!.notifyDataSetChanged()
    }

    override fun showError(error: String) {
        // Same rollback as a failed reply code, so the next load-more asks for the same page
        // again.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

}
