/*
 * Shows one order's refund record, using the "state" and "orderNo" extras from the starting
 * intent. initView sets which sections are visible for the state and binds the goods adapter to a
 * shared list. It then starts two GET requests. The refund request fills the text fields and
 * voucher images and stores refundInfo, which the voucher click handlers read. The order request
 * appends goods to the shared list and passes shipping, discount, order type and shop details to
 * the adapter. Cancelling sends a PUT with state "1" and closes the screen once it returns.
 */
package cn.solnedex.activity.order

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.PicViewerSingleActivity
import cn.solnedex.adapter.OrderRefundGoodsAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.entity.order.OrderGoods
import cn.solnedex.entity.order.OrderInfoEntity
import cn.solnedex.entity.order.RefundListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 *退款详情
 */
class RefundDetailsActivity : BaseActivity() {
    private var orderNo: String? = null //订单编号
    /**
     * State code string from the intent, compared against "4", "5" and "8" in initView.
     */
    private var state: String? = null
    /**
     * Set only in requestForRefundList's onResult. The three voucher click handlers dereference it
     * with !!.
     */
    private var refundInfo: RefundListEntity? = null
    /**
     * This same list instance goes to the adapter in initView and is never reassigned. Items
     * appended by requestForOrderInfo therefore reach the adapter once notifyDataSetChanged runs.
     */
    private var orderGoodsList: MutableList<OrderGoods> = ArrayList()
    private var orderGoodsAdapter: OrderRefundGoodsAdapter? = null

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "退款详情"
        state = intent.getStringExtra("state")
        orderNo = intent.getStringExtra("orderNo")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        // Each voucher handler passes its own image field to showPic, which ignores null or empty
        // URLs.
        findViewById<ImageView>(R.id.ra_iv_voucher1).setOnClickListener { showPic(refundInfo!!.image1) }
        findViewById<ImageView>(R.id.ra_iv_voucher2).setOnClickListener { showPic(refundInfo!!.image2) }
        findViewById<ImageView>(R.id.ra_iv_voucher3).setOnClickListener { showPic(refundInfo!!.image3) }
        findViewById<Button>(R.id.rd_tv_apply_again).setOnClickListener { applyRefund() }
        findViewById<Button>(R.id.rd_btn_cancel_apply).setOnClickListener { cancelRefund() }
        var stateName = ""
        // Only states "4", "5" and "8" are handled; any other value leaves stateName empty and
        // keeps the layout's own visibility for the seller reason, re-apply and cancel buttons.
        when (state) {
            "4" -> {
                stateName = "待商家处理"
                findViewById<LinearLayout>(R.id.rd_ll_reason_seller).visibility = View.GONE
                findViewById<LinearLayout>(R.id.rd_ll_refund_apply).visibility = View.VISIBLE
            }
            "5" -> {
                stateName = "退款完成"
                findViewById<LinearLayout>(R.id.rd_ll_reason_seller).visibility = View.GONE
            }
            "8" -> {
                stateName = "退款已拒绝"
                findViewById<LinearLayout>(R.id.rd_ll_reason_seller).visibility = View.VISIBLE
                findViewById<Button>(R.id.rd_tv_apply_again).visibility = View.VISIBLE
            }
        }
        // The state name is shown in a red font tag after the fixed prefix. For an unhandled state
        // only the prefix remains.
        findViewById<TextView>(R.id.rd_tv_state).text = Html.fromHtml("退款进度：<font color='#AF1A14'>$stateName</font>")
        orderGoodsAdapter = OrderRefundGoodsAdapter(this, orderGoodsList)
        val spaceViewMap: MutableMap<String, Int> = HashMap()
        // The decoration receives a single entry keyed "top_decoration" with value 16.
        spaceViewMap["top_decoration"] = 16
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rd_rv_commodity).addItemDecoration(RecyclerViewSpacesItemDecoration(spaceViewMap))
        findViewById<RecyclerView>(R.id.rd_rv_commodity).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rd_rv_commodity).adapter = orderGoodsAdapter
        // The two requests run independently and fill different views, so their completion order
        // does not matter to the displayed data.
        requestForRefundList()
        requestForOrderInfo()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_refund_details
    }

    /**
     * Only the order number is passed on, and this screen stays open underneath.
     */
    private fun applyRefund() {
        val intent = Intent(this, RefundApplyActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        startActivity(intent)
    }

    /**
     * Asks for confirmation first. Only the "是" button sends state "1", and both buttons dismiss
     * the dialog.
     */
    private fun cancelRefund() {
        val builder = CustomDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("是否确认取消退款")
                .setPositiveButton("是") { dialog, _ ->
                    requestForState("1")
                    dialog.dismiss()
                }
                .setNegativeButton("否") { dialog, _ ->
                    dialog.dismiss()
                }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * A null or empty URL leaves both the row and the image untouched. Any single non-empty
     * voucher URL is enough to make the rd_ll_pic row visible.
     */
    private fun loadImage(imgUrl: String?, imageView: ImageView) {
        if (!TextUtils.isEmpty(imgUrl)) {
            val rdLlPic: LinearLayout = findViewById(R.id.rd_ll_pic)
            rdLlPic.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            Glide.with(this).load(imgUrl).into(imageView)
        }
    }

    private fun requestForOrderInfo() {
        OkGo.get<BaseResponse<OrderInfoEntity>>(MainApi.Order.order_info + "/" + orderNo).tag(this)
                .execute(object : JsonCallBack<BaseResponse<OrderInfoEntity>>() {
            override fun onResult(response: BaseResponse<OrderInfoEntity>) {
                var result = response.data
                // Any exception while copying goods or configuring the adapter is printed and the
                // rest of the steps are skipped. In that case the list may be partly filled and
                // notifyDataSetChanged not reached.
                try {
                    response.data.orderGoodsList.forEach {
                        // Copies each order item field by field into a new OrderGoods entry.
                        val entity = OrderGoods(it.goodsAmount, it.goodsDiscount, it.goodsImage, it.goodsName,
                                it.goodsNo, it.goodsNum, it.goodsSpecName, it.goodsSpecName2, it.pensionAmount, it.selfPickUpAddress, it.selfPickUpId)
                        orderGoodsList.add(entity)
                    }
                    val discount = response.data.discount
                    orderGoodsAdapter!!.setExpressType(result.shippingMode)
                    orderGoodsAdapter!!.setDiscount(discount)
                    orderGoodsAdapter!!.setOrderType(result.orderType)
                    // Null address parts become empty strings before joining. For example,
                    // province "P", city null, area "A" and address "S" give "PAS".
                    val shopAddress = (result.shopProvince ?: "") + (result.shopCity
                            ?: "") + (result.shopArea ?: "") + (result.shopAddress ?: "")
                    orderGoodsAdapter!!.setShopInfo(result.shopName, shopAddress, result.shopCellphone)
                    // Notifies only after all adapter settings are applied, so one redraw reflects
                    // the goods and the shop details together.
                    orderGoodsAdapter!!.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStart() {
                BasePrivacyActivity.loadingView.show()
            }

            override fun onFinish() {
                BasePrivacyActivity.loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<OrderInfoEntity>>) {
            }
        })
    }

    private fun requestForRefundList() {
        OkGo.get<BaseResponse<RefundListEntity>>(MainApi.Order.order_refund_page + "/" + orderNo).tag(this)
                .execute(object : JsonCallBack<BaseResponse<RefundListEntity>>() {
            override fun onResult(data: BaseResponse<RefundListEntity>) {
                // A missing record returns early. refundInfo then stays null and the layout's
                // default texts remain.
                if (null == data.data) {
                    return
                }
                val result: RefundListEntity?
                refundInfo = data.data
                result = refundInfo
                // Seller refusal text and remark fall back to an empty string. Reason, date and
                // order number are concatenated after their labels as they are.
                val refuseContent: String = result!!.refuseContent ?: ""
                val remark: String = result.remark ?: ""
                findViewById<TextView>(R.id.rd_tv_remark).text = remark
                findViewById<TextView>(R.id.rd_tv_reason_seller).text = refuseContent
                findViewById<TextView>(R.id.rd_tv_reason).text = "退款原因:" + refundInfo!!.reason
                // The amount is turned into a string before CommUtil formats it for display.
                findViewById<TextView>(R.id.rd_tv_amount).text = CommUtil.getCurrencyFormt(refundInfo!!.amount.toString())
                findViewById<TextView>(R.id.rd_tv_time).text = "申请时间：" + refundInfo!!.createDate
                findViewById<TextView>(R.id.rd_tv_num).text = "订单编号：" + refundInfo!!.orderNo
                loadImage(refundInfo!!.image1, findViewById(R.id.ra_iv_voucher1))
                loadImage(refundInfo!!.image2, findViewById(R.id.ra_iv_voucher2))
                loadImage(refundInfo!!.image3, findViewById(R.id.ra_iv_voucher3))
            }

            override fun onStart() {
                BasePrivacyActivity.loadingView.show()
            }

            override fun onFinish() {
                BasePrivacyActivity.loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<RefundListEntity>>) {
            }
        })
    }

    private fun requestForState(state: String) {
        // The parameter state shadows the field of the same name. It is sent as a form parameter
        // on a PUT to the update-state path for this order.
        OkGo.put<BaseResponse<Boolean?>>(MainApi.Order.order_update_state + "/" + orderNo).tag(this)
                .params("state", state)
                .execute(object : JsonCallBack<BaseResponse<Boolean?>>() {
            override fun onResult(data: BaseResponse<Boolean?>) {
                // The screen closes on any result, whatever Boolean the response carries. This
                // request shows no loading view.
                finish()
            }

            override fun onStart() {
            }

            override fun onSuccess(response: Response<BaseResponse<Boolean?>>) {
            }
        })
    }

    /**
     * Opens the single-image viewer with the URL under the "imageUrl" extra and applies fade
     * transitions.
     */
    private fun showPic(imageUrl: String?) {
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        val intent = Intent(this, PicViewerSingleActivity::class.java)
        intent.putExtra("imageUrl", imageUrl)
        startActivity(intent)
        overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt)
    }

}
