/*
 * Shows a success screen whose title and message depend on the "type" extra. The value "deposit"
 * shows withdrawal wording, while any other value, or no extra, shows payment wording. Both the
 * back icon and the confirm button lead to toMain.
 */
package com.dorrotix.repayment.activity.appraisal

import android.view.View

import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pay_succ.*

/**
 * 代还支付成功界面
 */
class PaySuccActivity : BaseActivity(),View.OnClickListener {


    override fun getResourceId(): Int {
        return R.layout.activity_pay_succ
    }

    override fun initView() {

        val type = intent.getStringExtra("type")

        if (type != null && type == "deposit") {
            title_top_tv_name.text = "提现成功"
            pay_succ_tv.text = "申请提现成功\n银行正在受理您的业务！"
        }
        else {
            title_top_tv_name.text = "支付成功"
            pay_succ_tv.text = "恭喜您支付成功"
        }
        title_top_iv_back.setOnClickListener(this)
        pay_succ_btn_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back ->{
                toMain()
            }
            R.id.pay_succ_btn_confirm ->{
                toMain()
            }
        }
    }

    // Only finishes this activity, returning to whatever screen is below it in the back stack.
    private fun toMain(){
        finish()
    }

}
