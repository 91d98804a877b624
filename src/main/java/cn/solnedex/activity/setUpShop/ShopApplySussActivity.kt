/*
 * Confirmation screen shown after a shop application is submitted for review. When initView runs,
 * it posts a MyEventBusEvent named PAY_ORDER_CREATE_SUSS on the default EventBus, so any
 * subscriber hears of it. The back arrow and the confirm button share one onClick branch, which
 * leaves through OpenActManager.goActivityKill toward MainActivity.
 */
package cn.solnedex.activity.setUpShop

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

class ShopApplySussActivity : BaseActivity(), View.OnClickListener {
    override fun getResourceId(): Int {
        return R.layout.activity_shop_apply_suss
    }

    override fun initView() {
        val tvName = findViewById<TextView>(R.id.title_top_tv_name)
        tvName.text = "提交审核"
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))

        val ivBack = findViewById<ImageView>(R.id.title_top_iv_back)
        ivBack.setOnClickListener(this)

        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        btnConfirm.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both ids are handled the same way, so the back arrow goes to MainActivity instead of
            // just finishing this screen.
            R.id.btn_confirm, R.id.title_top_iv_back -> {
                toLogin()
            }
            else -> {
            }
        }
    }

    private fun toLogin() {
        OpenActManager.get().goActivityKill(this, MainActivity::class.java)
    }


}
