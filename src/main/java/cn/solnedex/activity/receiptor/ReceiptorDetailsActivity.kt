/*
 * Loads one district's details through DistrictDetailsImple, using the districtId from the intent,
 * and lets the user start an order for either of two roles. The presenter calls back through
 * DistrictDetailsListener: onRequestStart and onRequestFinish drive the loading view, getData
 * fills the screen and keeps a DistrictDetailsBean, and showError shows a toast. order() forwards
 * that bean to ReceiptorOrderActivity. EventBus registration runs from initView to onDestroy, and
 * the activity finishes when the matching event arrives.
 */
package cn.solnedex.activity.receiptor

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.receiptor.DistrictDetailsBean
import cn.solnedex.model.receiptor.DistrictDetailsModel
import cn.solnedex.model.receiptor.DistrictDetailsVo
import cn.solnedex.presenter.receiptor.district.details.DistrictDetailsImple
import cn.solnedex.presenter.receiptor.district.details.DistrictDetailsListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReceiptorDetailsActivity : BaseActivity(), View.OnClickListener, DistrictDetailsListener {
    private var districtDetailsImple: DistrictDetailsImple? = null
    /**
     * Stays -1 when the intent has no districtId extra, and is sent to the server unchanged.
     */
    private var districtId: Long = -1L
    /**
     * Stays null until a successful getData. order() passes whatever is held at the moment of the
     * tap.
     */
    private var districtDetailsBean: DistrictDetailsBean? = null

    override fun getResourceId(): Int = R.layout.activity_receiptor_details

    override fun initView() {
        //注册
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "区域详情"
        districtId = intent.getLongExtra("districtId", -1L)
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.receiptor_details_tv1).setOnClickListener(this)
        findViewById<TextView>(R.id.receiptor_details_tv2).setOnClickListener(this)
        districtDetailsImple = DistrictDetailsImple(this, this)
        requestForDistrictDetails()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // receiptor_details_tv1 sends type 0, which ReceiptorOrderActivity maps to the
            // stockholder figures. receiptor_details_tv2 sends 1, which maps to the partner
            // figures.
            R.id.receiptor_details_tv1 -> {
                order(0)
            }
            R.id.receiptor_details_tv2 -> {
                order(1)
            }
            R.id.title_top_tv_back -> {
                finish()
            }
        }
    }

    /**
     * 打开入驻订单页面，type 作为 receiptorType 传递
     */
    private fun order(type: Int) {
        // Sent as a String because ReceiptorOrderActivity reads it with getStringExtra and
        // compares it with "0".
        val receiptorType = type.toString()
        val intent = Intent(this, ReceiptorOrderActivity::class.java)
        intent.putExtra("receiptorType", receiptorType)
        intent.putExtra("districtDetailsBean", districtDetailsBean)
        startActivity(intent)
    }

    private fun requestForDistrictDetails() {
        var vo = DistrictDetailsVo().apply {
            districtId = this@ReceiptorDetailsActivity.districtId
        }
        districtDetailsImple!!.districtDetails(vo)
    }

    override fun getData(districtDetailsModel: DistrictDetailsModel) {
        // Any code other than "0" is shown as a toast. A null or empty data list is ignored with
        // no message, and only the first element is used.
        if ("0" != districtDetailsModel.code) {
            showToast(districtDetailsModel.msg)
            return
        }
        if (districtDetailsModel.data == null) {
            return
        }
        if (districtDetailsModel.data.isEmpty()) {
            return
        }
        val data = districtDetailsModel.data[0]
        findViewById<TextView>(R.id.receiptor_details_tv_district_name).text = data!!.districtName
        // Turns a ratio into a percent with one decimal: 0.1234 × 1000 = 123.4, rounded to 123,
        // divided by 10.0 gives 12.3, shown as "12.3%".
        findViewById<TextView>(R.id.item_receiptor_tv1_percent).text =
            (Math.round(data.stockholderPercent * 1000) / 10.0).toString() + "%"
        findViewById<TextView>(R.id.item_receiptor_tv2_percent).text =
            (Math.round(data.partnerPercent * 1000) / 10.0).toString() + "%"
        // Shows the filled count in orange, then "/" and the total, e.g. 3/10.
        findViewById<TextView>(R.id.receiptor_details_tv_num1).text =
            Html.fromHtml("<font color='#FF6918'>" + data.stockholderHaveNum.toString() + "</font>/" + data.stockholderNum.toString())
        findViewById<TextView>(R.id.receiptor_details_tv_num2).text =
            Html.fromHtml("<font color='#FF6918'>" + data.partnerHaveNum.toString() + "</font>/" + data.partnerNum.toString())
        findViewById<TextView>(R.id.receiptor_details_tv_shop_num).text =
            data.shopNum.toString()

        // Copy of the first row, handed to ReceiptorOrderActivity, which reads it back with
        // getParcelableExtra.
        districtDetailsBean = DistrictDetailsBean(
            data.districtId,
            data.districtName,
            data.partnerAmount,
            data.partnerHaveNum,
            data.partnerNum,
            data.partnerPercent,
            data.providerId,
            data.shopNum,
            data.stockholderAmount,
            data.stockholderHaveNum,
            data.stockholderNum,
            data.stockholderPercent
        )
    }

    override fun onRequestStart() {
        // The loading view is held on BasePrivacyActivity, not on this instance.
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun showError(error: String?) {
        // A null error shows nothing.
        error?.let { showToast(it) }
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
        // Matched by enum name against the message string. ReceiptorOrderActivity finishes on the
        // same message, so both screens close together.
        if (ActivityType.RECEIPTOR_PAY_ORDER_CREATE_SUSS.name == messageEvent.message) {
            finish()
        }
    }
}
