/*
 * Shows one order's refund details. initView reads the state, orderNo and shopId extras, builds
 * three presenters, and starts the refund-list and order-info requests. Results come back through
 * the three getData overloads, picked by model type. Each overload checks for code "0" first and
 * otherwise toasts the message. Order goods are added to orderGoodsList, which the adapter shares.
 * Cancelling a refund sends a state change, and the screen closes only when that change returns
 * data true.
 */
package cn.solnedex.activity.order

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.OrderRefundCommodityAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.manager.order.OrderStateModel
import cn.solnedex.model.order.OrderInfoModel
import cn.solnedex.model.order.OrderListModel
import cn.solnedex.model.order.RefundListModel
import cn.solnedex.presenter.implpresenter.info.order.OrderInfoImple
import cn.solnedex.presenter.implpresenter.manager.order.OrderStateImple
import cn.solnedex.presenter.implview.info.order.OrderInfoListener
import cn.solnedex.presenter.implview.manager.order.OrderStateListener
import cn.solnedex.presenter.order.refundList.RefundListImple
import cn.solnedex.presenter.order.refundList.RefundListListener
import cn.solnedex.util.CommUtil
import kotlinx.android.synthetic.main.activity_refund_details.*

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class RefundDetailsStoreActivity : BaseActivity(), View.OnClickListener, RefundListListener,
        OrderInfoListener, OrderStateListener {
    private var refundListImple: RefundListImple? = null //退款列表
    private var orderInfoImple: OrderInfoImple? = null //订单详情
    private var orderStateImple: OrderStateImple? = null//订单状态
    private var orderNo: String? = null
    private var orderCommodityAdapter: OrderRefundCommodityAdapter? = null
    /**
     * The adapter gets this same list instance in initView, so rows appear by appending here and
     * calling notifyDataSetChanged. Assigning a new list to this var would leave the adapter
     * showing the old one.
     */
    var orderGoodsList: MutableList<OrderListModel.Data.X.OrderGoods> = ArrayList() //商品列表数组
    private var state: String? = null
    /**
     * pageNo 1 and pageSize 10 request only the first page of refund records, and getData reads
     * only entry 0 of it.
     */
    private var pageNo = 1
    private var pageSize = 10
    private var shopId: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_refund_details
    }

    override fun initView() {
        title_top_tv_name.text = "退款详情"
        state = intent.getStringExtra("state")
        orderNo = intent.getStringExtra("orderNo")
        shopId = intent.getStringExtra("shopId")

        orderInfoImple = OrderInfoImple(this, this)
        refundListImple = RefundListImple(this, this)
        orderStateImple = OrderStateImple(this, this)
        title_top_iv_back.setOnClickListener(this)
        rd_btn_cancel_apply.setOnClickListener(this)
        // The refund-apply section shows only for state "4"; any other value, including a missing
        // extra (null), hides it.
        rd_ll_refund_apply.visibility = if ("4" == state) View.VISIBLE else View.GONE

        orderCommodityAdapter = OrderRefundCommodityAdapter(this, state, orderNo, shopId, orderGoodsList)
        val map = HashMap<String, Int>()
        map["top_decoration"] = 16
        val layoutManager = LinearLayoutManager(this)
        rd_rv_commodity.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rd_rv_commodity.layoutManager = layoutManager
        rd_rv_commodity.adapter = orderCommodityAdapter
        // Nothing here orders the two callbacks, but each fills separate views, so either may
        // arrive first.
        requestForRefundList()
        requestForOrderInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> this.finish()
            R.id.rd_btn_cancel_apply -> cancelRefund()
            else -> {
            }
        }
    }

    /**
     * 取消退款
     */
    private fun cancelRefund() {
        CustomDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("是否确认取消退款")
                .setPositiveButton("是") { di, _ ->
                    val map = TreeMap<String, Any>()
                    // orderNo!! throws if the orderNo extra was absent. The TreeMap keeps its keys
                    // sorted, so it iterates orderNo then state.
                    map["orderNo"] = orderNo!!
                    map["state"] = "1"
                    requestForState(map)
                    di.dismiss()
                }
                .setNegativeButton("否") { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
    }

    /*
    订单详情
     */
    @SuppressLint("SetTextI18n")
    override fun getData(orderInfoModel: OrderInfoModel) {
        if ("0" != orderInfoModel.code) {
            showToast(orderInfoModel.message)
            return
        }
        try {
            // An exception in this block is printed and swallowed. Rows already appended stay in
            // the list, but notifyDataSetChanged is then skipped.
            val orderGoodsListSize = orderInfoModel.data.orderGoodsList.size
            //订单商品
            for (i in 0 until orderGoodsListSize) {
                /** 订单详情商品包装成订单商品 */
                val orderGoods = OrderListModel.Data.X.OrderGoods(
                        orderInfoModel.data.orderGoodsList[i].goodsAmount,
                        orderInfoModel.data.orderGoodsList[i].goodsDiscount,
                        orderInfoModel.data.orderGoodsList[i].goodsImage,
                        orderInfoModel.data.orderGoodsList[i].goodsName,
                        orderInfoModel.data.orderGoodsList[i].goodsNo,
                        orderInfoModel.data.orderGoodsList[i].goodsNum,
                        "", orderInfoModel.data.orderGoodsList[i].pensionAmount)
                // Items are only appended, so each call of this method adds to any rows already
                // present.
                orderGoodsList.add(orderGoods)
            }
            orderCommodityAdapter!!.notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /*
   获取退款记录金额
    */
    @SuppressLint("SetTextI18n")
    override fun getData(refundListModel: RefundListModel) {
        if ("0" != refundListModel.code) { //请求失败
            showToast(refundListModel.message)
            return
        }

        // A total of 0 leaves the reason, amount, time and number views as laid out.
        if (0 == refundListModel.data.total) {
            return
        }
        val list = refundListModel.data.list[0]
        rd_tv_reason.text = list.reason
        rd_tv_amount.text = CommUtil.getCurrencyFormt(list.amount.toString() + "")
        rd_tv_time.text = list.createDate
        rd_tv_num.text = list.tradeNo
    }

    /**
     * 获取退款记录
     */
    private fun requestForRefundList() {
        val requestMap = HashMap<String, Any>()
        requestMap["pageNo"] = pageNo
        requestMap["pageSize"] = pageSize
        val bodyMap = HashMap<String, Any>()
        // orderNo is sent in the request body; the paging goes in the query.
        bodyMap["orderNo"] = orderNo!!
        refundListImple!!.refundList(requestMap, bodyMap)
    }

    /**
     * 获取订单详情
     */
    private fun requestForOrderInfo() {
        orderInfoImple!!.orderInfo(orderNo)
    }

    /**
     * 请求更改状态
     */
    private fun requestForState(requestMap: Map<String, Any>) {
        orderStateImple!!.orderState(requestMap)
    }

    @SuppressLint("SetTextI18n")
    override fun getData(orderStateModel: OrderStateModel) {
        if ("0" != orderStateModel.code) {
            showToast(orderStateModel.message)
            return
        }
        // A successful response with data false leaves the screen open and shows no message.
        if (orderStateModel.data) {
            this.finish()
        }
    }

    /**
     * Both hooks are empty, so nothing is shown while any of the three requests runs.
     */
    override fun onRequestStart() {}
    override fun onRequestFinish() {}
}
