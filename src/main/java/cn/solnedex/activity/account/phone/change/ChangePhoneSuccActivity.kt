/*
 * Shows the success page after a phone change. The new number comes from the "newPhone" extra and
 * is drawn in red through Html.fromHtml. The back icon, the submit button and the system back key
 * all leave through login().
 */
package cn.solnedex.activity.account.phone.change

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager

/**
 * 修改手机号即更换手机号成功
 */
class ChangePhoneSuccActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_change_phone_succ
    }

    override fun initView() {
        val tvT = findViewById<TextView>(R.id.title_top_tv_name)
        tvT.text = "无法收到验证码？"
        findViewById<ImageView>(R.id.title_top_iv_back)
            .setOnClickListener { v: View? -> login() }
        // If the extra is absent, mPhone is null and string concatenation puts the text null into
        // the message.
        val mPhone = intent.getStringExtra("newPhone")
        val tvSucc = findViewById<TextView>(R.id.change_phone_succ_tv)
        tvSucc.text = Html.fromHtml(
            "手机号已经被修改为<font color='#AF1A14'>" + mPhone + "</font><br>" +
                    "请妥善保管自己的账号和密码"
        )
        findViewById<Button>(R.id.change_phone_succ_btn_submit)
            .setOnClickListener { v: View? -> login() }
    }

    /**
     * Overridden without calling super, so system back goes to login() like the buttons instead of
     * just closing this screen.
     */
    override fun onBackPressed() {
        login()
    }

    private fun login() {
        OpenActManager.get().goActivityKill(this, Login1Activity::class.java)
    }
}
