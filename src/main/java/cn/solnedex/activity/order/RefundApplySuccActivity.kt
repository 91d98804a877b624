/*
 * Confirms that a refund request was submitted. initView stores orderNo and state from the intent,
 * and both the title back icon and the button call back(), which opens RefundDetailsActivity and
 * closes this screen.
 */
package cn.solnedex.activity.order

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity

/**
 * 退款申请成功界面
 */
class RefundApplySuccActivity : BaseActivity() {
    private var orderNo: String? = null
    private var state: String? = null
    override fun getResourceId(): Int = R.layout.activity_refund_apply_succ

    override fun initView() {
        orderNo = intent.getStringExtra("orderNo")
        state = intent.getStringExtra("state")
        val title_top_tv_name: TextView = findViewById(R.id.title_top_tv_name)
        title_top_tv_name.text = "申请提交成功"
        val title_top_iv_back: ImageView = findViewById(R.id.title_top_iv_back)
        title_top_iv_back.setOnClickListener { back() }
        findViewById<Button>(R.id.btn_back).setOnClickListener { back() }
    }

    private fun back() {
        // Both extras are passed on unchanged, including null when they were absent.
        startActivity(Intent(this, RefundDetailsActivity::class.java).putExtra("state", state).putExtra("orderNo", orderNo))
        finish()
    }
}
