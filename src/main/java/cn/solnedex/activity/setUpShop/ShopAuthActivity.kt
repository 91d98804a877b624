/*
 * Shows the real name and ID number passed in by the launching screen, and submits them unchanged
 * through ShopAuthImple. A "0" code shows a toast, posts AUTH_APPLY_SUCC on EventBus and finishes;
 * any other code only shows the server message. This screen posts an event but does not subscribe
 * to any.
 */
package cn.solnedex.activity.setUpShop

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.setUpShop.ShopAuthModel
import cn.solnedex.model.setUpShop.ShopAuthVo
import cn.solnedex.presenter.setUpShop.auth.ShopAuthImple
import cn.solnedex.presenter.setUpShop.auth.ShopAuthListener

import org.greenrobot.eventbus.EventBus

/**
 * 店铺认证：以实名信息（AuthShopActivity 传入的 "name"、"idCard"）提交商户认证，成功后发出 AUTH_APPLY_SUCC 并关闭
 */
class ShopAuthActivity : BaseActivity(), ShopAuthListener {

    private var shopAuthImple: ShopAuthImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_shop_auth
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "店铺认证"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.shop_auth_tv_name).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.shop_auth_tv_idcard).text = intent.getStringExtra("idCard")
        shopAuthImple = ShopAuthImple(this, this)
        findViewById<Button>(R.id.shop_auth_btn_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val vo = ShopAuthVo()
        // Values are read again from the intent rather than from the text views, so what is shown
        // and what is sent come from the same extras.
        vo.realName = intent.getStringExtra("name")
        vo.idCard = intent.getStringExtra("idCard")
        shopAuthImple!!.shopAuth(vo)
    }

    override fun getData(shopAuthModel: ShopAuthModel) {
        if ("0" != shopAuthModel.code) {
            showToast(shopAuthModel.msg)
            return
        }
        showToast("店铺认证已提交")
        // Posted before finish, so subscribers learn of the submission even though this screen
        // closes.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.AUTH_APPLY_SUCC.name))
        finish()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }
}
