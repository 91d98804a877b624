/*
 * Shows a member's balance records as a paged list that can be filtered from a right-hand drawer.
 * initView reads memberId and builds the list, its adapter and the RecordRepaymentImple presenter.
 * It then binds the drawer, which sends the first request. Results come back through the
 * RecordRepaymentListener methods: onRequestStart and onRequestFinish, getData and showError.
 * requestMap holds the current filter and pageNo the current page; filter taps, pull-to-refresh
 * and load-more all read and reset these two. getData appends converted rows to itemList, the list
 * passed to the adapter, and tapping a row opens a detail screen with that row's fields.
 */
package com.dorrotix.repayment.activity.repayment

import android.content.Intent
import android.os.Handler
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.DepositRecordRepaymentAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.repayment.RecordRepaymentModel
import com.dorrotix.repayment.presenter.repayment.recordRepayment.RecordRepaymentImple
import com.dorrotix.repayment.presenter.repayment.recordRepayment.RecordRepaymentListener
import com.dorrotix.repayment.util.Constants
import com.dorrotix.repayment.view.refresh.AkkPullToRefreshLayout
import com.dorrotix.repayment.view.refresh.BaseRefreshListener

/**
 * 余额明细
 */
class RecordRepaymentActivity : BaseActivity(), View.OnClickListener, RecordRepaymentListener {

    /**
     * The four filter options inside the right drawer; initDrawerLayout binds them, and clearState
     * and closeDrawer decide which one carries the yellow background.
     */
    lateinit var tvAll: TextView
    lateinit var tvExpense: TextView
    lateinit var tvRepay: TextView
    lateinit var tvIncome: TextView

    /**
     * The current filter, sent with every page request. Every build of it in this class puts
     * providerId and memberId, and adds recordType IN or OUT for options 1 and 2. closeDrawer
     * clears and rebuilds it; refresh and loadMore send it unchanged.
     */
    var requestMap: MutableMap<String, Any> = HashMap() //请求参数

    lateinit var recordRepaymentImple: RecordRepaymentImple //获取记录Impl
    lateinit var depositRecordAdapter: DepositRecordRepaymentAdapter
    lateinit var itemList: MutableList<MutableMap<String, Any>>//列表数据
    var memberId: String? = null
    /**
     * Page number starting at 1. A filter change or refresh resets it to 1, loadMore raises it,
     * and showError lowers it again.
     */
    var pageNo = 1
    val pageSize = 10
    var orgType: String? = null

    var transType: String? = null
    var type: String? = null

    /**
     * 添加监听方法
     */
    private fun addListener() {
        // Each row's map is read with hard casts, so these keys and types must stay in step with
        // getData: amount is a Double, and the other three are Strings, with orderNo set to ""
        // when missing.
        depositRecordAdapter.setOnItemClickListener(object : DepositRecordRepaymentAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@RecordRepaymentActivity, RecordDetailsActivity::class.java) //跳转记录详情页
                intent.putExtra("amount", itemList.get(position).get("amount") as Double)
                intent.putExtra("orderNo", itemList.get(position).get("orderNo") as String)
                intent.putExtra("content", itemList.get(position).get("content") as String)
                intent.putExtra("createDate", itemList.get(position).get("createDate") as String)
                startActivity(intent)
            }
        })

        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            // Once the drawer opens it is set to unlocked, so it follows swipe gestures while it
            // is shown.
            override fun onDrawerOpened(drawerView: View) {
                findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        })
    }

    /**
     * 清除选中状态
     */
    private fun clearState() {
        tvAll.setBackgroundResource(R.drawable.bg_solid_rect_gray)
        tvIncome.setBackgroundResource(R.drawable.bg_solid_rect_gray)
        tvExpense.setBackgroundResource(R.drawable.bg_solid_rect_gray)
        tvRepay.setBackgroundResource(R.drawable.bg_solid_rect_gray)
    }

    /**
     * @param which
     * 0-3 筛选类型, 关闭菜单
     */
    private fun closeDrawer(which: Int) {
        // A new filter starts over: page 1, an empty request map and an empty list. The adapter is
        // told before the new request goes out, so rows from the old filter are not mixed with the
        // new ones.
        pageNo = 1
        requestMap.clear()
        itemList.clear()
        depositRecordAdapter.notifyDataSetChanged()
        clearState()
        when (which) {
            0 -> {
                findViewById<TextView>(R.id.record_repayment_tv_type).text = tvAll.text.toString().trim()
                tvAll.setBackgroundResource(R.drawable.bg_solid_rect_yellow)
                requestMap.put("providerId", Constants.PROVIDER_ID)
                requestMap.put("memberId", memberId!!)
                requestForTransRecord(requestMap)
            }
            1 -> {
                findViewById<TextView>(R.id.record_repayment_tv_type).text = tvIncome.text.toString().trim()
                tvIncome.setBackgroundResource(R.drawable.bg_solid_rect_yellow)
                requestMap.put("providerId", Constants.PROVIDER_ID)
                requestMap.put("memberId", memberId!!)
                requestMap.put("recordType", "IN")
                requestForTransRecord(requestMap)
            }
            2 -> {
                findViewById<TextView>(R.id.record_repayment_tv_type).text = tvExpense.text.toString().trim()
                tvExpense.setBackgroundResource(R.drawable.bg_solid_rect_yellow)
                requestMap.put("providerId", Constants.PROVIDER_ID)
                requestMap.put("memberId", memberId!!)
                requestMap.put("recordType", "OUT")
                requestForTransRecord(requestMap)
            }
            // Options 0 and 3 send the same keys, providerId and memberId with no recordType; they
            // differ only in the label shown and the button highlighted.
            3 -> {
                findViewById<TextView>(R.id.record_repayment_tv_type).text = tvRepay.text.toString().trim()
                tvRepay.setBackgroundResource(R.drawable.bg_solid_rect_yellow)
                requestMap.put("providerId", Constants.PROVIDER_ID)
                requestMap.put("memberId", memberId!!)
                requestForTransRecord(requestMap)
            }
        }
        // The drawer closes after the request is sent. A value outside 0–3 only empties the list,
        // clears the highlight and closes the drawer, with no request.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(findViewById<View>(R.id.drawer_right))
    }

    override fun getResourceId(): Int {
        return R.layout.activity_record_repayment
    }

    /**
     * init DrawerLayout
     */
    private fun initDrawerLayout() {
        // Each option is looked up inside the drawer_right view, and all their clicks go to this
        // activity's onClick.
        tvAll = findViewById<View>(R.id.drawer_right).findViewById<View>(R.id.draw_record_repayment_tv_all) as TextView
        tvIncome = findViewById<View>(R.id.drawer_right).findViewById<View>(R.id.draw_record_repayment_tv_appointment) as TextView
        tvExpense = findViewById<View>(R.id.drawer_right).findViewById<View>(R.id.draw_record_repayment_tv_play) as TextView
        tvRepay = findViewById<View>(R.id.drawer_right).findViewById<View>(R.id.draw_record_repayment_tv_repay) as TextView
        val tvCancel = findViewById<View>(R.id.drawer_right).findViewById<View>(R.id.draw_record_repayment_tv_cancel) as TextView
        tvAll.setOnClickListener(this)
        tvIncome.setOnClickListener(this)
        tvExpense.setOnClickListener(this)
        tvRepay.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        // First load, with no recordType. It needs memberId and recordRepaymentImple, and initView
        // sets both before it calls this method.
        requestMap.put("providerId", Constants.PROVIDER_ID)
        requestMap.put("memberId", memberId!!)
        requestForTransRecord(requestMap)
    }

    override fun initView() {
        memberId = spUtils.getString("memberId")
        findViewById<TextView>(R.id.title_top_tv_name).text = "余额明细"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.record_repayment_tv_type).setOnClickListener(this)
        itemList = ArrayList()
        depositRecordAdapter = DepositRecordRepaymentAdapter(this, itemList)
        recordRepaymentImple = RecordRepaymentImple(this, this)  //获取记录Impl
        findViewById<RecyclerView>(R.id.record_repayment_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.record_repayment_rv).adapter = depositRecordAdapter
        // Order matters here: the presenter, list and adapter must exist before initDrawerLayout
        // sends the first request, and addListener registers on the adapter created above.
        initDrawerLayout()
        initRefresh()
        addListener()
    }


    override fun onBackPressed() {
        // Back first closes the drawer if it is open; only when the drawer is closed does it leave
        // the screen.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(findViewById<View>(R.id.drawer_right))) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(findViewById<View>(R.id.drawer_right))
        } else {
            super.onBackPressed()
        }
    }


    /**
     * The option ids map to closeDrawer 0 (tvAll), 1 (tvIncome, recordType IN), 2 (tvExpense, OUT)
     * and 3 (tvRepay). The type label opens the drawer, and cancel closes it without changing the
     * filter.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.record_repayment_tv_type -> {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(findViewById<View>(R.id.drawer_right)) // 打开右侧抽拉菜单
            }
            R.id.draw_record_repayment_tv_all -> { //全部
                closeDrawer(0)
            }
            R.id.draw_record_repayment_tv_appointment -> {
                closeDrawer(1)
            }
            R.id.draw_record_repayment_tv_play -> {
                closeDrawer(2)
            }
            R.id.draw_record_repayment_tv_repay -> {
                closeDrawer(3)
            }
            R.id.draw_record_repayment_tv_cancel -> { //取消
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(findViewById<View>(R.id.drawer_right)) // 关闭右侧抽拉菜单
            }
        }
    }

    /**
     * Listener callbacks around a request, which dismiss and show the activity's loadingView.
     */
    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun showError(error: String) {
        // A failed load-more gives its page back: if pageNo was 3 it becomes 2, so the next
        // loadMore asks for page 3 again. Page 1 stays at 1.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    /**
     * @param requestMap
     * 获取记录
     */
    private fun requestForTransRecord(requestMap: Map<String, Any>) {
        // A fresh page map is built on each call from the current pageNo and the fixed pageSize of
        // 10. It is passed beside the filter map, so requestMap itself never holds paging keys.
        val pageMap: MutableMap<String, Any> = HashMap()
        pageMap += Pair("pageNo", pageNo)
        pageMap += Pair("pageSize", pageSize)
        recordRepaymentImple.recordRepayment(pageMap, requestMap)
    }

    /**
     * @param recordRepaymentModel
     * 获取记录回调
     */
    override fun getData(recordRepaymentModel: RecordRepaymentModel) {
        // Only code "0" counts as success. Any other code shows the server message and leaves both
        // the list and pageNo as they are.
        if ("0" != recordRepaymentModel.code) {
            showToast(recordRepaymentModel.message)
        } else {
            // Rows are appended, not replaced, so load-more pages stack under the earlier ones;
            // refresh and filter changes empty the list beforehand.
            val size = recordRepaymentModel.data.list.size
            for (i in 0..size - 1) {
                val map: MutableMap<String, Any> = HashMap()
                // The amount is the balance change scaled by 0.01. For example, changeBefore 10000
                // and changeAfter 12550 give 2550, which is stored as 25.5. A decrease gives a
                // negative value.
                val amount = (recordRepaymentModel.data.list.get(i).changeAfter - recordRepaymentModel.data.list.get(i).changeBefore)
                map.put("content", recordRepaymentModel.data.list.get(i).remark)
                map.put("amount", 0.01 * amount)
                map.put("createDate", recordRepaymentModel.data.list.get(i).createDate)
                // A missing orderNo is stored as an empty string, so the String cast in the click
                // listener holds.
                map.put("orderNo", recordRepaymentModel.data.list.get(i).orderNo?: "")
                itemList.add(map)
            }
            depositRecordAdapter.notifyDataSetChanged()
        }
    }

    /**
     * init pull-to-refresh
     */
    private fun initRefresh() {
        // Load-more and refresh both wait one second through a Handler before they change pageNo
        // or the list.
        findViewById<AkkPullToRefreshLayout>(R.id.record_repayment_refresh).setRefreshListener(object : BaseRefreshListener() {
            //上拉加载更多
            override fun loadMore() {
                // After a 1 s delay, the next page is requested with the same requestMap, so the
                // current filter carries over. The loading indicator stops once the request is
                // sent, not when data arrives. The page steps back if the request fails.
                Handler().postDelayed({
                    pageNo++
                    requestForTransRecord(requestMap)
                    findViewById<AkkPullToRefreshLayout>(R.id.record_repayment_refresh).finishLoadMore()
                }, 1000)
            }

            //下拉刷新
            override fun refresh() {
                Handler().postDelayed({
                    // The list is cleared, and the adapter told, before page 1 is fetched again.
                    itemList.clear()
                    depositRecordAdapter.notifyDataSetChanged()
                    // The page is reset only inside the delayed block, after the list is cleared.
                    // requestMap is kept, so a refresh reloads page 1 of the current filter.
                    pageNo = 1
                    requestForTransRecord(requestMap)
                    findViewById<AkkPullToRefreshLayout>(R.id.record_repayment_refresh).finishRefresh()
                }, 1000)
            }
        })
    }


}
