/*
 * Shows a payment-success screen with two ways out. One opens the order list through
 * OpenActManager; the other, also reached from the title bar's back icon, starts MainActivity with
 * "tab" set to 0 and closes this screen.
 */
package cn.solnedex.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import cn.solnedex.R
import cn.solnedex.activity.order.OrderActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager

class PaymentSuccessStoreActivity : BaseActivity(), View.OnClickListener {
    override fun getResourceId(): Int {
        return R.layout.activity_payment_success
    }

    override fun initView() {
        intent.getStringExtra("notice")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.payment_succ_btn1).setOnClickListener(this)
        findViewById<Button>(R.id.payment_succ_btn2).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.payment_succ_btn1 -> {
                // Unlike toMain, this path does not finish the activity, so it stays in the back
                // stack behind the order screen.
                OpenActManager.get().goActivity(this@PaymentSuccessStoreActivity, OrderActivity::class.java)
            }
            // Both this button and title_top_iv_back lead back to MainActivity.
            R.id.payment_succ_btn2, R.id.title_top_iv_back -> {
                toMain()
            }
        }
    }

    private fun toMain() {
        val intent = Intent(this@PaymentSuccessStoreActivity, MainActivity::class.java)
        // This asks MainActivity for its first tab.
        intent.putExtra("tab",0)
        startActivity(intent)
        // Finishing after the start keeps this success screen off the back stack, so pressing back
        // from MainActivity does not return here.
        this@PaymentSuccessStoreActivity.finish()
    }
}
