/*
 * Shows the customer's orders with state "4,5" as a paged list, sharing one orderList between this
 * fragment and its adapter. initView registers on EventBus, wires the presenter and adapter, loads
 * page 1 and attaches pull-to-refresh. Refresh from the adapter, a pull-down or an order_state
 * event resets pageNo to 1, clears the list and requests again, while load-more moves to the next
 * page. Delayed refresh work goes through refreshHandler so onDestroyView can cancel it. getData
 * turns each returned order into a map, appends it and notifies the adapter.
 */
package cn.solnedex.fragment.order

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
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

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_order_num5.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderNum5StoreFragment : BaseFragment(), OrderListListener {
    /**
     * Created with this fragment as listener; its replies arrive in getData.
     */
    lateinit var orderListImple: OrderListImple
    lateinit var orderBusinessAdapter: OrderBusinessAdapter
    /**
     * One-based page number; set back to 1 by every refresh path and incremented only by
     * load-more.
     */
    var pageNo = 1
    val pageSize = 10
    /**
     * Same instance the adapter displays, so changes here show after notifyDataSetChanged.
     */
    var orderList: MutableList<Map<String, Any>> = ArrayList()
    /**
     * A single handler lets onDestroyView remove every pending delayed refresh and load-more block
     * at once.
     */
    private val refreshHandler = Handler()

    override fun getResourceId(): Int = R.layout.fragment_order_num5

    override fun initView(view: View) {
        // Undone in onDestroyView; without registration onEvent never runs.
        EventBus.getDefault().register(this)
        orderListImple = OrderListImple(activity, this)
        orderBusinessAdapter = OrderBusinessAdapter(activity, orderList)
        val linearLayoutManager = LinearLayoutManager(activity)
        val spaceMap: MutableMap<String, Int> = HashMap()
        spaceMap.put("top_decoration", 16)
        order_num5_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(spaceMap))

        order_num5_rv.layoutManager = linearLayoutManager
        order_num5_rv.adapter = orderBusinessAdapter

        addListener()
        requestForOrderList()
        initRefresh()
    }


    private fun addListener() {
        orderBusinessAdapter.setOnRefreshListener(object : OrderBusinessAdapter.OnRefresh {
            override fun refresh() {
                // Resetting and clearing first keeps the page-1 reply from being appended after
                // stale pages.
                pageNo = 1
                orderList.clear()
                orderBusinessAdapter.notifyDataSetChanged()
                requestForOrderList()
            }
        })
    }

    private fun initRefresh() {
        order_num5_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun loadMore() {
                // Runs 1000 ms later on refreshHandler; finishLoadMore is called right after
                // sending the request, before the reply arrives.
                refreshHandler.postDelayed({
                    pageNo++
                    requestForOrderList()
                    order_num5_refresh.finishLoadMore()
                }, 1000)
            }

            override fun refresh() {
                refreshHandler.postDelayed({
                    orderList.clear()
                    orderBusinessAdapter.notifyDataSetChanged()
                    pageNo = 1
                    requestForOrderList()
                    order_num5_refresh.finishRefresh()
                }, 1000)
            }
        })
    }

    private fun requestForOrderList() {
        val params: MutableMap<String, Any> = TreeMap()
        val customerId = spUtils.getString("customerId")
        params["customerId"] = customerId
        // Both states are sent as one comma-joined value under the single key state.
        params["state"] = "4,5"
        orderListImple.orderList(pageNo, pageSize, params)
    }

    override fun showError(error: String) {
    }


    override fun onDestroyView() {
        // Drops pending delayed blocks before the view goes away, since they touch
        // order_num5_refresh.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }



    /**
     * Reacts only to events whose message equals the order_state string resource id, and reloads
     * from page 1.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.order_state){
            pageNo = 1;
            orderList.clear();
            orderBusinessAdapter.notifyDataSetChanged()
            requestForOrderList();
        }
    }


    /**
     * Code "0" means success. A total of 0 only re-notifies the adapter. A nonzero total with an
     * empty page shows a toast and keeps the current items: with total 15, page 2 holds 5 and page
     * 3 holds none.
     */
    override fun getData(orderListModel: OrderListModel) {
        if ("0" == orderListModel.code) {
            if (orderListModel.data.total == 0) {
                orderBusinessAdapter.notifyDataSetChanged()
            } else {
                if (orderListModel.data.size == 0) {
                    showToast("已无更多数据！")
                } else {
                    // Iterates data.size entries of data.list, copying eight fields per order into
                    // a new map.
                    for (i in 0 until orderListModel.data.size) {
                        val map: MutableMap<String, Any> = HashMap()
                        map["shopName"] = orderListModel.data.list[i].shopName
                        map["state"] = orderListModel.data.list[i].state
                        map["orderNo"] = orderListModel.data.list[i].orderNo
                        map["shopId"] = orderListModel.data.list[i].shopId
                        map["discount"] = orderListModel.data.list[i].discount
                        map["isRefund"] = orderListModel.data.list[i].isRefund
                        map["shippingMode"] = orderListModel.data.list[i].shippingMode
                        map["orderGoodsList"] = orderListModel.data.list[i].orderGoodsList

                        orderList.add(map)
                    }
                    orderBusinessAdapter.notifyDataSetChanged()
                }
            }
        } else {
            // A non-"0" code shows the server's message and leaves the list as it is.
            showToast(orderListModel.message)
        }
    }


    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

}
