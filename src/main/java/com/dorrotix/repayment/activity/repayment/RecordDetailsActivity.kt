/*
 * Shows one record passed in through the intent: amount, type, order number and time. The sign of
 * the amount picks the label and colour of the amount line.
 */
package com.dorrotix.repayment.activity.repayment

import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.util.CommUtil

import kotlinx.android.synthetic.main.activity_record_details.*

class RecordDetailsActivity : BaseActivity() {
    override fun getResourceId(): Int = R.layout.activity_record_details
    override fun initView() {
        title_top_tv_name.text = "订单详情"
        title_top_iv_back.setOnClickListener { finish() }

        // A missing extra defaults to 0.0, which is shown as an incoming amount. The value becomes
        // text first, so the sign test works on the string.
        val amountIntent = intent.getDoubleExtra("amount", 0.0).toString()
        val orderNoIntent = intent.getStringExtra("orderNo")
        val typeIntent = intent.getStringExtra("content")
        val timeIntent = intent.getStringExtra("createDate")

        // A minus sign marks an outgoing amount: it is stripped and shown in black, so -35.5 shows
        // as 35.5. Otherwise the value is shown in green.
        if(amountIntent.contains("-")){
            record_details_tv_.setText("出账金额")
            record_details_tv_amount.setText(CommUtil.getCurrencyFormt(amountIntent.replace("-","")))
            record_details_tv_amount.setTextColor(resources.getColor(R.color.black))
        }else{
            record_details_tv_.setText("入账金额")
            record_details_tv_amount.setText(CommUtil.getCurrencyFormt(amountIntent))
            record_details_tv_amount.setTextColor(resources.getColor(R.color.green_switch))
        }


        record_details_customview_type.setDesc(typeIntent)
        record_details_customview_order_no.setDesc(orderNoIntent)
        record_details_customview_time.setDesc(timeIntent)
    }
}
