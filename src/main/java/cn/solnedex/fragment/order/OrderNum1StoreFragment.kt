/*
 * Shows one customer's orders, filtered by the state list "0,1,2,3,4,5,7,8", as a paged
 * RecyclerView with pull-to-refresh and load-more. initView creates the presenter and adapter and
 * sends the first request, and the presenter answers through getData, which appends one map per
 * order to orderList. An EventBus event, the adapter's refresh callback and a pull-down all reset
 * to page 1 by clearing orderList before requesting again. Load-more raises pageNo and appends, so
 * initView must run before any request.
 */
package cn.solnedex.fragment.order

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.OrderBusinessAdapter
import cn.solnedex.adapter.support.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseFragment
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.order.OrderListModel
import cn.solnedex.presenter.implpresenter.info.order.OrderListImple
import cn.solnedex.presenter.implview.info.order.OrderListListener
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderNum1StoreFragment : BaseFragment(), OrderListListener {
    private var orderListImple: OrderListImple? = null    //订单列表
    /**
     * One map per order, keyed shopName, state, orderNo and so on; it is passed to the adapter's
     * constructor, and each change here is followed by notifyDataSetChanged.
     */
    private var orderList: MutableList<MutableMap<String, Any>> = mutableListOf()
    private var orderBusinessAdapter: OrderBusinessAdapter? = null    //普通订单列表adapter
    private var pageNo = 1
    private val pageSize = 10

    /**
     * Only a MessageEvent carrying R.string.order_state triggers a reload from page 1; with no
     * threadMode given, EventBus runs this on the posting thread.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.order_state) {
            pageNo = 1
            orderList.clear()
            orderBusinessAdapter!!.notifyDataSetChanged()
            requestForOrderList()
        }
    }

    //增加刷新监听
    private fun addListener() {
        orderBusinessAdapter!!.setOnRefreshListener { //刷新界面
            pageNo = 1
            orderList.clear()
            orderBusinessAdapter!!.notifyDataSetChanged()
            requestForOrderList()
        }
    }

    //  拉取数据
    override fun getData(orderListModel: OrderListModel) {
        // A code other than "0" shows the server message and leaves orderList as it was. On
        // success, a total of 0 only redraws the list, and a size of 0 only shows a toast.
        if ("0" != orderListModel.code) {  //失败
            showToast(orderListModel.message)
        } else {  //成功
            if (orderListModel.data.total == 0) {  //暂无订单列表
                orderBusinessAdapter!!.notifyDataSetChanged()
            } else {
                if (orderListModel.data.size == 0) {  //已无更多数据
                    showToast("已无更多数据！")
                } else {  //成功拉取订单列表数据
                    // Looping over the list's own indices means a size field that disagrees with
                    // the list length cannot cause an out-of-range read; rows are appended after
                    // earlier pages.
                    for (i in orderListModel.data.list.indices) {
                        var map = HashMap<String, Any>()
                        map["shopName"] = orderListModel.data.list[i].shopName
                        map["state"] = orderListModel.data.list[i].state
                        map["orderNo"] = orderListModel.data.list[i].orderNo
                        map["shopId"] = orderListModel.data.list[i].shopId
                        map["discount"] = orderListModel.data.list[i].discount    //优惠
                        map["isRefund"] = orderListModel.data.list[i].isRefund
                        map["shippingMode"] = orderListModel.data.list[i].shippingMode
                        map["orderGoodsList"] = orderListModel.data.list[i].orderGoodsList
                        orderList.add(map)
                    }
                    orderBusinessAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun showError(error: String) {}

    override fun onRequestStart() {}

    override fun onRequestFinish() {}

    override fun getResourceId(): Int = R.layout.fragment_order_num1

    /**
     * The presenter and adapter are built before addListener and requestForOrderList dereference
     * them with !!, and this registration is undone in onDestroyView.
     */
    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        //初始化Presenter
        orderListImple = OrderListImple(this.activity, this)
        //列表初始化
        orderBusinessAdapter = OrderBusinessAdapter(this.activity, orderList)
        val linearLayoutManager = LinearLayoutManager(this.activity)
        // Inside run, this is the RecyclerView, so layoutManager and adapter set its properties;
        // requireView throws if the fragment has no view yet.
        requireView().findViewById<RecyclerView>(R.id.order_num1_rv).run {
            addItemDecoration(RecyclerViewSpacesItemDecoration(hashMapOf("top_decoration" to 16)))
            this.layoutManager = linearLayoutManager
            adapter = orderBusinessAdapter
        }
        //增加刷新监听
        addListener()
        //请求订单列表
        requestForOrderList()
        //刷新
        initRefresh()
    }

    //初始化刷新
    private fun initRefresh() {
        val listener = object : BaseRefreshListener() {
            override fun refresh() {
                // Each callback waits one second on a Handler tied to the calling thread's Looper;
                // if the view is gone by then, only the finish call is skipped.
                Handler().postDelayed({
                    // refresh操作完成
                    orderList.clear()
                    orderBusinessAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    requestForOrderList()
                    view?.findViewById<PullToRefreshLayout>(R.id.order_num1_refresh)?.finishRefresh()
                }, 1000)
            }

            // pageNo goes up before the request so that the next page is fetched, and getData adds
            // its rows below the existing ones.
            override fun loadMore() {
                Handler().postDelayed({
                    // loadmore操作完成
                    pageNo++
                    requestForOrderList()
                    view?.findViewById<PullToRefreshLayout>(R.id.order_num1_refresh)?.finishLoadMore()
                }, 1000)
            }
        }
        requireView().findViewById<PullToRefreshLayout>(R.id.order_num1_refresh).setRefreshListener(listener)
    }

    //拉取订单数据
    private fun requestForOrderList() {
        // TreeMap keeps the parameters sorted by key; every request sends pageNo, the fixed
        // pageSize of 10 and this state filter.
        val params = TreeMap<String, Any>()
        val customerId = spUtils.getString("customerId")
        params["customerId"] = customerId
        params["state"] = "0,1,2,3,4,5,7,8"
        orderListImple!!.orderList(pageNo, pageSize, params)
    }

    /**
     * Balances the register call in initView, so events posted after the view is destroyed no
     * longer reach onEvent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
