/*
 * Confirms a finished payment: sets the title, wires the navigation, and posts an EventBus event
 * naming the paid order as soon as the view is built. The back arrow and the home button both open
 * MainActivity and finish this screen. The order button leaves through
 * OpenActManager.goActivityKill to OrderActivity.
 */
package cn.solnedex.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.order.OrderActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.OpenActManager

import org.greenrobot.eventbus.EventBus

/**
 * @ClassName PaymentSuccessActivity
 * @Description 支付成功
 */
class PaymentSuccessActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_payment_success
    }

    /**
     * finish after startActivity removes this page, so going back from MainActivity does not
     * return here.
     */
    private fun toMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun initView() {
        val topTvName: TextView = findViewById(R.id.title_top_tv_name)
        topTvName.text = "支付成功"
        val topIvBack: ImageView = findViewById(R.id.title_top_iv_back)
        topIvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toMain()
            }
        })
        val btnOrder: Button = findViewById(R.id.payment_succ_btn1)
        btnOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                OpenActManager.get().goActivityKill(this@PaymentSuccessActivity, OrderActivity::class.java)
            }
        })
        val btnHome: Button = findViewById(R.id.payment_succ_btn2)
        btnHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toMain()
            }
        })

        // 通知订单支付成功
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))
    }



}
