/*
 * Shows the price and expected earnings for an order in one role in a district, then creates the
 * order and hands it to PaymentCenterActivity. initView reads receiptorType and the
 * DistrictDetailsBean from the intent, copies the chosen role's counts, percent and price into
 * locals and the amount field, and fills the screen from them. The submit button sends a
 * ReceiptorOrderCreateVo through ReceiptorOrderCreateImple. Its getData callback then opens
 * payment with the returned order number. EventBus registration spans initView to onDestroy.
 */
package cn.solnedex.activity.receiptor

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.PaymentCenterActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.model.receiptor.DistrictDetailsBean
import cn.solnedex.model.receiptor.ReceiptorOrderCreateModel
import cn.solnedex.model.receiptor.ReceiptorOrderCreateVo
import cn.solnedex.presenter.receiptor.district.order.ReceiptorOrderCreateImple
import cn.solnedex.presenter.receiptor.district.order.ReceiptorOrderCreateListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReceiptorOrderActivity : BaseActivity(), View.OnClickListener, ReceiptorOrderCreateListener {
    private var districtDetailsBean: DistrictDetailsBean? = null
    private var receiptorOrderCreateImple: ReceiptorOrderCreateImple? = null
    /**
     * Price of the chosen role, set in initView. It is both the amount sent when creating the
     * order and the money passed to payment.
     */
    private var amount: Double = 0.0
    /**
     * "0" selects the stockholder figures; any other value selects the partner figures.
     */
    private var receiptorType: String = "0"

    override fun getResourceId(): Int = R.layout.activity_receiptor_order

    override fun initView() {
        //注册
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "入驻"
        // Both extras must be present; the !! calls throw if either is missing.
        receiptorType = intent.getStringExtra("receiptorType")!!
        districtDetailsBean = intent.getParcelableExtra("districtDetailsBean")
        // Despite their names, these locals hold the partner figures whenever receiptorType is not
        // "0".
        var stockholderHaveNum: Int = 0
        var stockholderNum: Int = 0
        var stockholderPercent: Double = 0.0
        if (receiptorType == "0") {
            stockholderHaveNum = districtDetailsBean!!.stockholderHaveNum
            stockholderNum = districtDetailsBean!!.stockholderNum
            stockholderPercent = districtDetailsBean!!.stockholderPercent
            amount = districtDetailsBean!!.stockholderAmount
        } else {
            stockholderHaveNum = districtDetailsBean!!.partnerHaveNum
            stockholderNum = districtDetailsBean!!.partnerNum
            stockholderPercent = districtDetailsBean!!.partnerPercent
            amount = districtDetailsBean!!.partnerAmount
        }
        findViewById<TextView>(R.id.receiptor_order_tv_district_name).text =
            districtDetailsBean!!.districtName
        // Both role percentages are shown whatever receiptorType is, with the same one-decimal
        // rounding as the details screen.
        findViewById<TextView>(R.id.item_receiptor_tv1_percent).text =
            (Math.round(districtDetailsBean!!.stockholderPercent * 1000) / 10.0).toString() + "%"
        findViewById<TextView>(R.id.item_receiptor_tv2_percent).text =
            (Math.round(districtDetailsBean!!.partnerPercent * 1000) / 10.0).toString() + "%"
        // The divisor is the have-count plus one. For example, percent 0.2 with 3 already filled
        // reads 1000*50%*20.0%/4.
        findViewById<TextView>(R.id.receiptor_order_tv2).text =
            "如果当月该区域内的交易额产生了1000元技术服务费,收益人占比为50%,你的收益为1000*50%*" + (Math.round(stockholderPercent * 1000) / 10.0).toString() + "%" +
                    "/" + ((stockholderHaveNum ?: 0)+1)

        // The estimate is 500 (1000 × 50%) times the percent, split over have-count + 1. For
        // example, 500 × 0.2 / 4 = 25.0, then formatted by CommUtil.getCurrencyFormt.
        findViewById<TextView>(R.id.receiptor_order_tv4).text =
            Html.fromHtml("约等于<font color='#FF6918'>" + CommUtil.getCurrencyFormt(
                (500.0 * stockholderPercent / ((stockholderHaveNum
                    ?: 0)+1)).toString()
            ) + "</font>元")

        findViewById<TextView>(R.id.receiptor_order_tv_num1).text = Html.fromHtml("<font color='#FF6918'>" + stockholderHaveNum.toString() + "</font>/" + stockholderNum.toString())
        // The button label shows the same amount that the order and payment use.
        findViewById<Button>(R.id.receiptor_order_btn_submit).text = "立即支付¥"+CommUtil.getCurrencyFormt(amount.toString())
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener(this)
        findViewById<Button>(R.id.receiptor_order_btn_submit).setOnClickListener(this)
        receiptorOrderCreateImple = ReceiptorOrderCreateImple(this, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.receiptor_order_btn_submit -> {
                requestForCreateOrder()
            }
            R.id.title_top_tv_back -> {
                finish()
            }
        }
    }

    private fun requestForCreateOrder() {
        // customerId comes from the stored preferences and providerId is a fixed constant;
        // districtId and receiptorType come from the intent data.
        var vo = ReceiptorOrderCreateVo().apply {
            amount = this@ReceiptorOrderActivity.amount
            customerId = BasePrivacyActivity.spUtils.getString("customerId")
            districtId = districtDetailsBean!!.districtId
            providerId = Constants.PROVIDER_ID
            receiptorType = this@ReceiptorOrderActivity.receiptorType
        }
        receiptorOrderCreateImple!!.receiptorOrderCreate(vo)
    }

    override fun getData(receiptorOrderCreateModel: ReceiptorOrderCreateModel) {
        try {
            // The order date is the device's current time, not one returned by the server. The
            // order number is whatever the response's data field holds.
            var intent = Intent(this, PaymentCenterActivity::class.java)
            intent.putExtra("type", OrderType.RECEIPTOR.value)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("money", amount)
            intent.putExtra("orderNo", receiptorOrderCreateModel.data)
            intent.putExtra("orderDate", DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun showError(error: String?) {
        // The error is passed to showToast even when null.
        showToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus获取消息
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // ReceiptorDetailsActivity finishes on the same message, so both screens close together.
        if (ActivityType.RECEIPTOR_PAY_ORDER_CREATE_SUSS.name == messageEvent.message) {
            finish()
        }
    }
}
