/*
 * Shows one balance record's details, taken from the intent extras "amount", "orderNo", "content"
 * and "createDate", under an order-details title with a back button that finishes the screen.
 */
package com.dorrotix.repayment.activity.repayment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.view.AkkCustomView

/**
 * 订单详情
 */
class RecordRepaymentDetailsActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_record_repayment_details
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "订单详情"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // A missing amount extra falls back to 0.00 and shows as "0.0". The Double is shown
        // through toString, not formatted to two decimals, so 25.5 appears as "25.5".
        val amount = intent.getDoubleExtra("amount", 0.00).toString()
        val orderNo = intent.getStringExtra("orderNo")
        val content = intent.getStringExtra("content")
        val createDate = intent.getStringExtra("createDate")
        findViewById<TextView>(R.id.record_details_tv_amount).text = amount
        // The amount is always drawn in the green_switch colour, whether the value is positive or
        // negative.
        findViewById<TextView>(R.id.record_details_tv_amount).setTextColor(resources.getColor(R.color.green_switch))
        findViewById<AkkCustomView>(R.id.record_details_customview_type).setDesc(content)
        findViewById<AkkCustomView>(R.id.record_details_customview_order_no).setDesc(orderNo)
        findViewById<AkkCustomView>(R.id.record_details_customview_time).setDesc(createDate)
    }
}
