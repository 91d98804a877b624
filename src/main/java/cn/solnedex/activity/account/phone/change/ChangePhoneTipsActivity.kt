/*
 * Shows a help page for when a verification code does not arrive. It displays the service number
 * stored under the "tel" key in spUtils, and its button hands the call to TelPhoneUtils.telPhone.
 */
package cn.solnedex.activity.account.phone.change

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.TelPhoneUtils

/**
 * 修改手机号即更换手机号-无法收到验证码
 */
class ChangePhoneTipsActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_change_phone_tips
    }

    override fun initView() {
        val tvT = findViewById<TextView>(R.id.title_top_tv_name)
        tvT.text = "无法收到验证码？"
        findViewById<ImageView>(R.id.title_top_iv_back)
            .setOnClickListener { v: View? -> finish() }
        val tvServerPhone = findViewById<TextView>(R.id.change_phone_tips_tv_server_phone)
        // The number is read from spUtils, so it is whatever was last stored under "tel"; the back
        // icon simply finishes the page.
        tvServerPhone.text = spUtils.getString("tel")
        findViewById<Button>(R.id.change_phone_tips_btn_server)
            .setOnClickListener { v: View? ->
                TelPhoneUtils.telPhone(
                    this@ChangePhoneTipsActivity
                )
            }
    }
}
