/*
 * Shows the payment-complete screen, where both the back arrow and the complete button lead to
 * toLogin. toLogin first posts a MyEventBusEvent carrying PAY_ORDER_CREATE_SUSS on the default
 * EventBus, then opens MainActivity through OpenActManager.goActivityKill.
 */
package cn.solnedex.activity.vip.platform

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.OpenActManager

import org.greenrobot.eventbus.EventBus

class PaymentSuccActivity : BaseActivity() ,View.OnClickListener{

    override fun getResourceId(): Int {
      return R.layout.activity_payment_succ
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "支付完成"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.payment_suss_btn_complete).setOnClickListener(this)
    }

    /**
     * The back arrow and the complete button are handled the same way, so leaving this screen
     * always posts the event first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                toLogin();
            }
            R.id.payment_suss_btn_complete -> {
                toLogin();
            }
        }
    }

    /**
     * 跳转到主界面
     */
    private fun toLogin() {
        // The event is posted before navigation so that subscribers receive it while MainActivity
        // is being opened.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))
        OpenActManager.get().goActivityKill(this, MainActivity::class.java)
    }
}
