/*
 * Shows a confirmation screen after a deposit refund is submitted, with the amount passed in the
 * "bail" extra. Both the title-bar back icon and the bottom button open MainActivity on the mine
 * tab.
 */
package cn.solnedex.activity.travel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.MainTab

class CashDepositRefundSuccActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "提交成功"

        val back = findViewById<ImageView>(R.id.title_top_iv_back)
        back.setOnClickListener(this)

        val backBtn = findViewById<Button>(R.id.cash_deposit_refund_succ_btn_back)
        backBtn.setOnClickListener(this)

        // The amount arrives as a string extra under "bail" and is shown as-is, with no
        // formatting.
        val bail = intent.getStringExtra("bail")
        val tvBail = findViewById<TextView>(R.id.cash_deposit_refund_tv_amount)
        tvBail.text = "${bail}元，退款中"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_cash_deposit_refund_succ
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back, R.id.cash_deposit_refund_succ_btn_back -> {
                toMain()
            }
        }
    }

    private fun toMain() {
        val intent = Intent(this, MainActivity::class.java)
        val bundle = Bundle()
        // The tab goes inside a nested Bundle stored under "bundle", so the receiver must read
        // that bundle first and then "tab".
        bundle.putParcelable("tab", MainTab.MINE_TAB)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }
}
