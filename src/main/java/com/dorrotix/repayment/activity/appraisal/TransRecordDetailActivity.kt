/*
 * Shows one transaction record from the Bundle that TransRecordActivity passes under the "bundle"
 * extra. Each detail TextView is filled from one key of that Bundle.
 */
package com.dorrotix.repayment.activity.appraisal

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.util.CommUtil

class TransRecordDetailActivity : BaseActivity() {
    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name)!!.text = "交易详情"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The following getString and getDouble calls run on this Bundle, so the activity must be
        // started with the "bundle" extra.
        val bundle= intent.getBundleExtra("bundle")
        // Only an orderStatus of exactly "SUCCESS" gets the green background. Any other value,
        // including a missing one, gets red.
        if(bundle.getString("orderStatus")=="SUCCESS"){
            findViewById<TextView>(R.id.trans_record_detail_tv_state)!!.setBackgroundResource(R.drawable.btn_bg_green)
        }else{
            findViewById<TextView>(R.id.trans_record_detail_tv_state)!!.setBackgroundResource(R.drawable.btn_solid_bg_red)
        }
        findViewById<TextView>(R.id.trans_record_detail_tv_state)!!.text=bundle.getString("state")
        // Amounts arrive already scaled by 0.01 from the list screen. Their Double string form,
        // for example "123.45", is passed to CommUtil.getCurrencyFormt.
        findViewById<TextView>(R.id.trans_record_detail_tv_amount)!!.text= CommUtil.getCurrencyFormt(bundle.getDouble("orderAmount").toString())
        findViewById<TextView>(R.id.trans_record_detail_tv_num)!!.text=bundle.getString("orderNum")
        findViewById<TextView>(R.id.trans_record_detail_tv_trans_time)!!.text=bundle.getString("orderDate")
        findViewById<TextView>(R.id.trans_record_detail_tv_fee)!!.text= CommUtil.getCurrencyFormt(bundle.getDouble("cost").toString())
        findViewById<TextView>(R.id.trans_record_detail_tv_arrival_amount)!!.text=CommUtil.getCurrencyFormt(bundle.getDouble("realAmount").toString())
        findViewById<TextView>(R.id.trans_record_detail_tv_arrival_time)!!.text=bundle.getString("finishDate")
        findViewById<TextView>(R.id.trans_record_detail_tv_card_num)!!.text=bundle.getString("payCard")
        findViewById<TextView>(R.id.trans_record_detail_tv_bank_name)!!.text=bundle.getString("payBank")
        findViewById<TextView>(R.id.trans_record_detail_tv_mark)!!.text=bundle.getString("remake")
    }

    override fun getResourceId(): Int {
        return R.layout.activity_trans_record_detail
    }

}
