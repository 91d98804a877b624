/*
 * Confirms a completed payment: initView titles the screen and posts a PAY_ORDER_CREATE_SUSS event
 * on the default EventBus for any subscriber, and both the back icon and the complete button route
 * through toMain.
 */
package cn.solnedex.activity.travel

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import org.greenrobot.eventbus.EventBus

class PaymentSuccessActActivity : BaseActivity() {

    /**
     * Starts MainActivity and finishes this screen, so pressing back cannot return to the payment
     * result.
     */
    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun initView() {

        findViewById<TextView>(R.id.title_top_tv_name).text = "支付成功"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toMain()
            }
        })

        findViewById<Button>(R.id.payment_suss_btn_complete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toMain()
            }
        })

        // Runs on each initView call, carrying the enum constant's name as its payload string.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))

    }

    override fun getResourceId(): Int {
        return R.layout.activity_payment_succ_act
    }

}
