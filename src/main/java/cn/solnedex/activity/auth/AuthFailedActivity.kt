/*
 * Shows the failed-verification result with two ways out: the back arrow and the text link only
 * close this screen, while the complete button posts AUTH_APPLY_SUCC and goes to AuthHActivity.
 */
package cn.solnedex.activity.auth

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.OpenActManager

import org.greenrobot.eventbus.EventBus

class AuthFailedActivity:BaseActivity() {
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.title_top_tv_name)
        tvTitle.text = "补充资料"
        ( findViewById(R.id.title_top_iv_back) as ImageView).setOnClickListener {

            toMain()
        }

        findViewById<Button>(R.id.auth_suss_btn_complete).setOnClickListener {
            authH()
        }

        findViewById<TextView>(R.id.auth_succ_tv).setOnClickListener {
            toMain()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth_failed
    }

    private fun authH(){
        // Posting the event first lets subscribers such as AuthAlipayActivity close themselves
        // before AuthHActivity opens.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.AUTH_APPLY_SUCC.name))
        OpenActManager.get().goActivityKill(this,AuthHActivity::class.java)
    }

    private fun toMain(){
        finish()
    }
}
