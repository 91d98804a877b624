/*
 * Payment-complete screen that titles itself "缴费完成" and posts the same PAY_ORDER_CREATE_SUSS
 * EventBus event as the application-submitted screen. The back arrow only finishes the activity,
 * while the confirm button passes the "店铺认证" label to TouchEventManager.setTouchEvent.
 */
package cn.solnedex.activity.setUpShop

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.TouchEventManager
import org.greenrobot.eventbus.EventBus

class ShopOpenSussActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_shop_open_suss
    }

    override fun initView() {
        val tvName = findViewById<TextView>(R.id.title_top_tv_name)
        tvName.text = "缴费完成"
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.PAY_ORDER_CREATE_SUSS.name))

        val ivBack = findViewById<ImageView>(R.id.title_top_iv_back)
        ivBack.setOnClickListener { finish() }

        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        btnConfirm.setOnClickListener{
            // Unlike the back arrow, this leaves the activity open.
            TouchEventManager.setTouchEvent(this, "店铺认证")

        }

    }


}
