/*
 * Lists the customer's orders in pages, filtered by the selected status tab. Selecting a tab sets
 * the state filter and calls refreshData, which clears the list and requests page 1. Load-more
 * requests the page after the last one that returned rows, and each response appends its rows.
 * Pull-to-refresh, the adapter's refresh callback and the order events from EventBus all go
 * through refreshData. The tab selected at start comes from the "tab" extra.
 */
package cn.solnedex.activity.order

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.OrderShopNewAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.order.OrderPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.order.OrderPageVo
import cn.solnedex.util.HttpUtils

import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我的订单：按订单状态分页查看。"tab" 选中的标签：0 全部，1 待确认，2 待付款，3 待收货，4 待评价，5 退款/售后
 */
class OrderActivity : BaseActivity() {

    /**
     * 每个标签查询的订单状态（OrderState 的 value，多个用逗号分隔），null 为全部
     */
    private val tabs = arrayOf("全部", "待确认", "待付款", "待收货", "待评价", "退款/售后")
    /**
     * Matched to tabs by index. For example, tab 3 (待收货) queries "1,10", and tab 0 sends a null
     * state.
     */
    private val tabStates = arrayOf(null, "-1", "0", "1,10", "3", "4,5,8")

    private var itemList: MutableList<OrderPageEntity> = ArrayList()
    private var orderShopNewAdapter: OrderShopNewAdapter? = null
    /**
     * pageNo is the page being requested. loadedPage is the last page whose response added rows,
     * and is 0 when nothing is loaded.
     */
    private var pageNo = 1
    private var loadedPage = 0
    private val pageSize = 10
    private var state: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_order
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "我的订单"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }

        orderShopNewAdapter = OrderShopNewAdapter(this, itemList)
        // Rows can ask for a full reload through this callback.
        orderShopNewAdapter!!.setOnRefreshListener { refreshData() }
        val rv = findViewById<RecyclerView>(R.id.order_rv)
        // 16 is passed as the top spacing under the "top_decoration" key.
        rv.addItemDecoration(RecyclerViewSpacesItemDecoration(hashMapOf("top_decoration" to 16)))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = orderShopNewAdapter

        initRefresh()

        val tabLayout = findViewById<TabLayout>(R.id.order_tab)
        for (name in tabs) {
            // Tabs are added unselected, so that the select() call below counts as a new
            // selection, even for tab 0, and fires onTabSelected.
            tabLayout.addTab(tabLayout.newTab().setText(name), false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Selecting the tab runs setItem, which loads the first page.
        tabLayout.getTabAt(intent.getIntExtra("tab", 0))!!.select()
    }

    private fun initRefresh() {
        val refresh = findViewById<SmartRefreshLayout>(R.id.order_refresh)
        refresh.setOnRefreshListener {
            refreshData()
            // finishRefresh(10) ends the refresh animation after 10 ms, whether or not the request
            // has answered.
            refresh.finishRefresh(10)
        }
        refresh.setOnLoadMoreListener {
            // Asks for the page after the last loaded one. For example, after pages 1 and 2 have
            // loaded, loadedPage is 2 and this requests page 3.
            pageNo = loadedPage + 1
            requestForOrderPage()
            refresh.finishLoadMore(10)
        }
    }

    private fun setItem(position: Int) {
        // Stores the filter before the reload, so requestForOrderPage sends the new state.
        state = tabStates[position]
        refreshData()
    }

    private fun refreshData() {
        // Clearing the list and resetting both counters makes the next response the first page of
        // the current filter.
        itemList.clear()
        orderShopNewAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestForOrderPage()
    }

    private fun requestForOrderPage() {
        val vo = OrderPageVo()
        vo.customerId = spUtils.getString("customerId")
        vo.pageNo = pageNo
        vo.pageSize = pageSize
        vo.state = state
        // The vo is turned into the query part of the URL by HttpUtils.objectToQuery and appended
        // to the order page path.
        OkGo.get<BaseResponse<BasePageResponse<OrderPageEntity>>>(MainApi.Order.order_page + HttpUtils.objectToQuery(vo))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<OrderPageEntity>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<OrderPageEntity>>>) {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<OrderPageEntity>>) {
                    // Drops a response whose state no longer matches the selected tab, so a slow
                    // reply for an earlier tab cannot add its rows to the new list.
                    if (vo.state != state) return
                    val result = response.data
                    // A total of 0 shows the empty view and leaves loadedPage unchanged. Otherwise
                    // the rows are appended and this page counts as loaded.
                    if (result.total == 0) {
                        findViewById<LinearLayout>(R.id.order_ll_empty).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.order_ll_empty).visibility = View.GONE
                        itemList.addAll(result.list)
                        loadedPage = pageNo
                    }
                    orderShopNewAdapter!!.notifyDataSetChanged()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Lets the rows go, so their pay countdowns stop (in
        // OrderShopNewAdapter.onViewDetachedFromWindow).
        findViewById<RecyclerView>(R.id.order_rv).adapter = null
    }

    /**
     * 订单状态有变化（退款申请、评价、支付）时重新加载当前标签
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        when (messageEvent.message) {
            // Each of the three order-change events reloads page 1 of the current tab; other
            // messages are ignored.
            ActivityType.ORDER_INFO_UPDATE.name,
            ActivityType.EVALUATE_ADD_SUSS.name,
            ActivityType.PAY_ORDER_CREATE_SUSS.name -> refreshData()
        }
    }
}
