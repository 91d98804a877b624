/*
 * Shows the user's cached integral balance and a paged list of integral records. initView creates
 * the record list, its adapter and the IntegralListImple presenter, then sets up pull-to-refresh
 * and requests page 1. Each request sends customerId, pageNo and pageSize, and the result comes
 * back through getData or showError. On success getData appends the rows to the shared list and
 * notifies the adapter; on failure it leaves the list as it is and steps pageNo back. Refresh
 * clears the list and restarts at page 1, while loadMore asks for the next page.
 */
package cn.solnedex.activity

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.adapter.IntegralDetailAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.IntegralListModel
import cn.solnedex.presenter.integral.IntegralListImple
import cn.solnedex.presenter.integral.IntegralListListener
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class IntegralStoreActivity : BaseActivity(), View.OnClickListener,IntegralListListener{

    /**
     * This page index is 1-based. Refresh resets it to 1, and loadMore advances it before the
     * request is sent and steps it back if the request fails.
     */
    var pageNo =1
    /**
     * Sent unchanged with every request as the number of rows per page.
     */
    val pageSize = 10
    lateinit var integralDetailAdapter: IntegralDetailAdapter
    /**
     * The same list object is handed to IntegralDetailAdapter, so refresh and getData change it in
     * place and then call notifyDataSetChanged.
     */
    lateinit var integralList:MutableList<MutableMap<String,Any>>
    lateinit var integralListImple: IntegralListImple

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }
    /**
     * Only the page index is rolled back, and the error text is not shown. If page 3 fails, pageNo
     * drops to 2, so the next loadMore asks for page 3 again.
     */
    override fun showError(error:String){
        if (pageNo > 1) pageNo--
    }
    override fun getResourceId(): Int {
        return R.layout.activity_integral_store
    }

    fun isTitleBarVisible(): Boolean {
        return true
    }

    private fun initRefresh() {
        val pullRefresh = findViewById<PullToRefreshLayout>(R.id.integral_refresh)
        pullRefresh.setRefreshListener(object :BaseRefreshListener(){
            override fun refresh() {
                // The Handler is created on the thread that calls refresh, and the runnable runs
                // on that thread's Looper about 1000 ms later.
                Handler().postDelayed(Runnable {
                    // Old rows are cleared and the adapter is notified before page 1 is requested,
                    // so stale records are not shown while the request is in flight.
                    integralList.clear()
                    integralDetailAdapter.notifyDataSetChanged()
                    pageNo = 1
                    requestForDetail()
                    val pullToRefreshLayout = findViewById<PullToRefreshLayout>(R.id.integral_refresh)
                    // The refresh indicator is closed as soon as the request is sent, not when the
                    // response arrives.
                    pullToRefreshLayout.finishRefresh()
                }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed(Runnable {
                    // The counter moves before the request is sent. showError and getData undo
                    // this step if the request fails.
                    pageNo++
                    requestForDetail()
                    val pullToRefreshLayout = findViewById<PullToRefreshLayout>(R.id.integral_refresh)
                    pullToRefreshLayout.finishLoadMore()
                }, 1000)
            }
        })
    }

    private fun requestForDetail() {
        // Keys in a TreeMap iterate in sorted order: customerId, pageNo, pageSize.
        val map = TreeMap<String, Any>()
        map.put("customerId",spUtils.getString("customerId"))
        // The current pageNo is read when the request is built, so any change to the counter must
        // happen before this call.
        map.put("pageNo",pageNo)
        map.put("pageSize",pageSize)
        integralListImple.integralList(map)
    }

    override fun initView() {
        val back = findViewById<TextView>(R.id.integral_tv_back)
        back.setOnClickListener(this)
        val jfsc = findViewById<TextView>(R.id.integral_tv_jfsc)
        jfsc.setOnClickListener(this)
        val jfmx = findViewById<TextView>(R.id.integral_tv_jfmx)
        jfmx.setOnClickListener(this)
        val integral = findViewById<TextView>(R.id.integral_tv)
        // The balance shown comes from the value stored under "integral" in spUtils; the list
        // request does not update it.
        integral.text = spUtils.getString("integral")

        integralList = ArrayList<MutableMap<String,Any>>()
        integralDetailAdapter = IntegralDetailAdapter(this,integralList)
        // The activity is passed for both arguments, and it implements IntegralListListener, whose
        // callbacks receive the results.
        integralListImple = IntegralListImple(this,this)

        val rv = findViewById<RecyclerView>(R.id.integral_rv)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = integralDetailAdapter

        // The refresh listener is attached before the first page is requested.
        initRefresh()
        requestForDetail()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.integral_tv_back ->{
                finish()
            }
        }

    }

    override fun getData(integralListModel: IntegralListModel) {
        // Any code other than "0" stops here with the server message, the page steps back and
        // the list is left unchanged.
        if ("0"!=integralListModel.code){
            if (pageNo > 1) pageNo--
            showToast(integralListModel.message)
            return
        }
        // A total of 0 means the user has no records at all. A message is shown and nothing is
        // added.
        if (integralListModel.data.total==0){
            showToast("暂无记录")
            return
        }
        // An empty page with a nonzero total shows an end-of-data message. pageNo is not stepped
        // back here, so the next loadMore asks for the page after it.
        if (integralListModel.data.size==0){
            showToast("已无更多数据")
            return
        }
        // Each record is copied into a map with the keys createDate, integral and source, and
        // appended after the rows already in the list.
        for (i in 0 until  integralListModel.data.list.size){
            val itemMap = HashMap<String,Any>()
            itemMap.put("createDate",integralListModel.data.list.get(i).createDate)
            itemMap.put("integral",integralListModel.data.list.get(i).integral)
            itemMap.put("source",integralListModel.data.list.get(i).source)
            integralList.add(itemMap)
        }
        // The adapter is notified once, after the whole page has been appended.
        integralDetailAdapter.notifyDataSetChanged()
    }
}
