/*
 * Loads one order by its number and shows its delivery method, status, buyer address and goods,
 * with two buttons whose actions depend on the status code. initView reads orderNo and shopId from
 * the launching Intent, builds both presenters with this activity as their listener, attaches an
 * adapter over the shared orderGoodsList, and then requests the order info. The info callback
 * fills state, shippingMode and discount, and cancel and pick read those values later. A
 * successful state change fetches the details again and posts a MessageEvent on the default
 * EventBus.
 */
package cn.solnedex.activity.order

import android.content.DialogInterface
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.PaymentCenterStoreActivity
import cn.solnedex.adapter.OrderRefundCommodityAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.manager.order.OrderStateModel
import cn.solnedex.model.order.OrderInfoModel
import cn.solnedex.model.order.OrderListModel
import cn.solnedex.presenter.implpresenter.info.order.OrderInfoImple
import cn.solnedex.presenter.implpresenter.manager.order.OrderStateImple
import cn.solnedex.presenter.implview.info.order.OrderInfoListener
import cn.solnedex.presenter.implview.manager.order.OrderStateListener

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus

/**
 * 订单详情Activity
 */
class OrderDetailsStoreActivity : BaseActivity(), View.OnClickListener, OrderInfoListener, OrderStateListener{
    /**
     * Read from the launching Intent in initView. cancel asserts it is non-null when it builds the
     * state request.
     */
    private var orderNo: String? = null
    private var orderStateImple: OrderStateImple? = null
    private var orderInfoImple: OrderInfoImple? = null
    /**
     * The adapter holds this same list object. getData clears and refills it in place and then
     * notifies the adapter, so the field must not be reassigned to a new list.
     */
    private var orderGoodsList: MutableList<OrderListModel.Data.X.OrderGoods> = ArrayList()
    private var orderCommodityAdapter: OrderRefundCommodityAdapter? = null
    /**
     * Status code from the last successful info response. It is null until that response arrives.
     */
    private var state: String? = null
    private var shopId: String? = null
    /**
     * Delivery code: "0" is courier, "1" is in-store pickup and "2" is merchant visit, as the
     * branches in getData show.
     */
    private var shippingMode: String? = null
    /**
     * Kept as the string form of the response's discount. pick turns it back into a Double.
     */
    private var discount: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_order_details
    }

    override fun onRequestStart() {

    }

    /**
     * 取消订单或删除订单
     */
    private fun cancel(){
        // For any state other than 0, 1 or 3, both the message and the requested code stay empty.
        var message = ""
        var orderState = ""
        when(state){
            "0" -> {
                // 待付款
                message = "是否确认取消订单"
                // The requested code "2" is the status that getData renders as cancelled.
                orderState = "2"
            }
            "1" -> {
                // 待提货,待配送待收货
                message = "是否确认取消订单"
                orderState = "2"
            }
            "3" -> {
                // 交易完成
                message = "是否确认删除订单"
                orderState = "6"
            }
        }
        CustomDialog.Builder(this)
                .setTitle("提醒")
                .setMessage(message)
                .setPositiveButton("是", DialogInterface.OnClickListener { dialog, _ ->
                    val requestMap: MutableMap<String, Any> = TreeMap()
                    requestMap["orderNo"] = orderNo!!
                    requestMap["state"] = orderState
                    // The outcome arrives in getData(OrderStateModel) or in showError.
                    requestForOrderState(requestMap)
                    dialog.dismiss()
                })
                .setNegativeButton("否", { dialog, _ ->
                    dialog.dismiss()
                })
                .create()
                .show()
    }

    /**
     * 选择
     */
    private fun pick() {
        // Only states "0" and "5" start another screen. Any other state does nothing here.
        when(state){
            "0" -> {
                // 待付款
                val intent = Intent(this, PaymentCenterStoreActivity::class.java)
                // discount was stored in getData as a string; it is passed on as the number the
                // payment screen reads as the amount to pay.
                intent.putExtra("money", discount?.toDouble())
                intent.putExtra("shopId", shopId)
                intent.putExtra("orderNo", orderNo)
                startActivity(intent)
            }
            "5" -> {
                // 已退款
                val intent = Intent(this, RefundDetailsStoreActivity::class.java)
                // state is always "5" in this branch.
                intent.putExtra("state", state)
                intent.putExtra("shopId", shopId)
                intent.putExtra("orderNo", orderNo)
                startActivity(intent)
            }
        }
    }

    override fun onRequestFinish() {

    }

    /**
     * 请求接口
     */
    private fun requestForOrderInfo() {
        // The response is delivered to getData(OrderInfoModel), or to showError.
        orderInfoImple!!.orderInfo(orderNo)
    }

    private fun requestForOrderState(requestMap: Map<String, Any>) {
        orderStateImple!!.orderState(requestMap)
    }

    override fun getData(orderInfoModel: OrderInfoModel) {
        // Code "0" means success. For any other code the server message is shown and the fields
        // and views from the previous response stay as they were.
        if ("0" != orderInfoModel.code) {
            showToast(orderInfoModel.message)
            return
        }
        // Any exception while reading the model or updating views is printed and swallowed, so the
        // views updated before the exception keep their new values.
        try {
            // For example, a discount of 12.5 is stored as "12.5", which pick later converts back
            // to 12.5.
            discount = orderInfoModel.data.discount.toString()
            // 订单详情
            state = orderInfoModel.data.state
            shippingMode = orderInfoModel.data.shippingMode
            findViewById<TextView>(R.id.od_order_num).text = orderInfoModel.data.orderNo
            findViewById<TextView>(R.id.od_order_time).text = orderInfoModel.data.orderDate
            findViewById<TextView>(R.id.od_tv_business_name).text = orderInfoModel.data.shopName
            // 配送方式
            when(shippingMode){
                "0" -> {
                    // 快递物流
                    findViewById<TextView>(R.id.od_order_method).text = "快递物流"
                    findViewById<LinearLayout>(R.id.od_order_ll_buyer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.od_order_name).text = orderInfoModel.data.addressContact
                    findViewById<TextView>(R.id.od_order_mobile).text = orderInfoModel.data.addressPhone
                    // The parts are joined with no separator, so province, city, area and address
                    // detail run together in one string.
                    findViewById<TextView>(R.id.od_order_address).text = orderInfoModel.data.province + orderInfoModel.data.city + orderInfoModel.data.area + orderInfoModel.data.addressInfo

                }
                "1" -> {
                    // 到店自提
                    findViewById<TextView>(R.id.od_order_method).text = "到店自提"
                    // In-store pickup needs no recipient details, so the buyer block is hidden.
                    findViewById<LinearLayout>(R.id.od_order_ll_buyer).visibility = View.GONE
                }
                "2" -> {
                    // 商家上门
                    findViewById<TextView>(R.id.od_order_method).text = "商家上门"
                    findViewById<LinearLayout>(R.id.od_order_ll_buyer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.od_order_name).text = orderInfoModel.data.addressContact
                    findViewById<TextView>(R.id.od_order_mobile).text = orderInfoModel.data.addressPhone
                    findViewById<TextView>(R.id.od_order_address).text = orderInfoModel.data.province + orderInfoModel.data.city + orderInfoModel.data.area + orderInfoModel.data.addressInfo
                }
            }
            // Each branch only ever sets button visibility to GONE and never back to VISIBLE. A
            // button hidden after one response stays hidden after later refreshes.
            when(state){
                "0" -> {
                    // 待付款
                    findViewById<TextView>(R.id.od_order_state).text = "待付款"
                    findViewById<TextView>(R.id.od_tv_state).text = "等待支付"
                    findViewById<Button>(R.id.od_bt_pick).text = "立即付款"
                    findViewById<Button>(R.id.od_bt_cancel).text = "取消订单"
                }
                "1" -> {
                    // 待提货,待配送,待收货
                    findViewById<TextView>(R.id.od_order_state).text = "待收货"
                    // Only courier delivery ("0") reads as being delivered. Pickup and merchant
                    // visit both read as waiting for pickup.
                    findViewById<TextView>(R.id.od_tv_state).text = if (shippingMode == "0") "正在配送" else "等待提货"
                    findViewById<Button>(R.id.od_bt_pick).visibility = View.GONE
                    findViewById<Button>(R.id.od_bt_cancel).text = "取消订单"
                    findViewById<Button>(R.id.od_bt_cancel).visibility = View.GONE
                }
                "2" -> {
                    // 已取消
                    findViewById<TextView>(R.id.od_order_state).text = "已取消"
                    findViewById<TextView>(R.id.od_tv_state).text = "已取消"
                    findViewById<Button>(R.id.od_bt_pick).visibility = View.GONE
                    findViewById<Button>(R.id.od_bt_cancel).visibility = View.GONE
                }
                "3" -> {
                    // 交易完成
                    findViewById<TextView>(R.id.od_order_state).text = "已收货"
                    findViewById<TextView>(R.id.od_tv_state).text = "交易完成"
                    findViewById<Button>(R.id.od_bt_pick).text = "再次购买"
                    findViewById<Button>(R.id.od_bt_cancel).text = "删除订单"
                }
                "4" -> {
                    // 退款中
                    findViewById<TextView>(R.id.od_order_state).text = "退款中"
                    findViewById<TextView>(R.id.od_tv_state).text = "退款中"
                    findViewById<Button>(R.id.od_bt_pick).text = "更改订单"
                    findViewById<Button>(R.id.od_bt_pick).visibility = View.GONE
                    findViewById<Button>(R.id.od_bt_cancel).visibility = View.GONE
                }
                "5" -> {
                    // 已退款
                    findViewById<TextView>(R.id.od_order_state).text = "已退款"
                    findViewById<TextView>(R.id.od_tv_state).text = "已退款"
                    findViewById<Button>(R.id.od_bt_pick).text = "查看详情"
                    findViewById<Button>(R.id.od_bt_cancel).visibility = View.GONE
                }
            }
            // Cleared first so that the refetch after a state change replaces the goods instead of
            // appending duplicates.
            orderGoodsList.clear()
            for (i in 0 until orderInfoModel.data.orderGoodsList.size) {
                // Each detail item is copied into the list model type the adapter takes. The
                // seventh constructor argument is passed as an empty string.
                val orderGoods = OrderListModel.Data.X.OrderGoods(
                        orderInfoModel.data.orderGoodsList[i].goodsAmount,
                        orderInfoModel.data.orderGoodsList[i].goodsDiscount,
                        orderInfoModel.data.orderGoodsList[i].goodsImage,
                        orderInfoModel.data.orderGoodsList[i].goodsName,
                        orderInfoModel.data.orderGoodsList[i].goodsNo,
                        orderInfoModel.data.orderGoodsList[i].goodsNum,
                        "",
                        orderInfoModel.data.orderGoodsList[i].pensionAmount)
                orderGoodsList.add(orderGoods)
            }
            // This works because the adapter was built over this same list object in initView.
            orderCommodityAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "订单详情"
        orderNo = intent.getStringExtra("orderNo")
        shopId = intent.getStringExtra("shopId")
        orderInfoImple = OrderInfoImple(this, this)
        orderStateImple = OrderStateImple(this, this)
        // state is still null here because no response has arrived yet, so the adapter receives
        // null for it.
        orderCommodityAdapter = OrderRefundCommodityAdapter(this, state, orderNo, shopId, orderGoodsList)
        // Spacing map read by RecyclerViewSpacesItemDecoration. Only the top key is set.
        val spaceMap: MutableMap<String, Int> = HashMap()
        spaceMap["top_decoration"] = 16
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.od_bt_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.od_bt_pick).setOnClickListener(this)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.od_rv_commodity).addItemDecoration(RecyclerViewSpacesItemDecoration(spaceMap))
        findViewById<RecyclerView>(R.id.od_rv_commodity).layoutManager = manager
        findViewById<RecyclerView>(R.id.od_rv_commodity).adapter = orderCommodityAdapter
        // Called last, after the presenters, adapter and click listeners exist, so the response
        // has everything it updates.
        requestForOrderInfo()
    }

    override fun onClick(v: View?) {
        // v is asserted non-null. Clicks from any other view id are ignored.
        when (v!!.id) {
            R.id.title_top_iv_back -> finish()
            R.id.od_bt_cancel -> cancel()
            R.id.od_bt_pick -> pick()
        }
    }

    /**
     * Both presenters report failures through this one callback, so the error is shown as a toast
     * whichever request failed.
     */
    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(orderStateModel: OrderStateModel) {
        // On any code other than "0", the message is shown and the details are not refetched.
        if ("0" != orderStateModel.code) {
            showToast(orderStateModel.message)
            return
        }
        // The details are refetched so the labels and buttons show the new state. The event then
        // carries the order_state resource id to EventBus subscribers.
        requestForOrderInfo()
        EventBus.getDefault().post(MessageEvent(R.string.order_state))
    }
}
