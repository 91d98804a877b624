/*
 * Starts a login by phone. A valid number opens the SMS login screen with that number. When
 * launched with isPwd, the button instead opens the password login screen without reading the
 * number. The activity is subscribed to EventBus from initView to onDestroy and closes itself when
 * a LOGIN_SUCC event arrives, so it does not stay in the back stack after a login finishes
 * elsewhere.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 手机号登录：输入手机号后打开 LoginSmsActivity（带 "phone"，由它发送并校验验证码）。
 * "isPwd" 为 true 时改为密码登录 LoginPwdActivity。登录成功（LOGIN_SUCC）后关闭。
 */
class Login2Activity : BaseActivity() {

    /**
     * Read once from the launch extras. It decides both the title and which screen the next button
     * opens.
     */
    private var isPwd = false

    override fun getResourceId(): Int {
        return R.layout.activity_login2
    }

    override fun initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        isPwd = intent.getBooleanExtra("isPwd", false)
        findViewById<TextView>(R.id.title_top_tv_name).text = if (isPwd) "密码登录" else "手机号登录"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.login2_btn_next).setOnClickListener { next() }
    }

    private fun next() {
        if (isPwd) {
            OpenActManager.get().goActivity(this, LoginPwdActivity::class.java)
            return
        }
        // Trims every character at or below a space, which covers ASCII control characters as well
        // as spaces.
        val phone = findViewById<EditText>(R.id.login2_et_phone).text.toString().trim { it <= ' ' }
        if (!CommUtil.isMp(phone)) {
            showToast("请输入有效手机号！")
            return
        }
        val intent = Intent(this, LoginSmsActivity::class.java)
        intent.putExtra("phone", phone)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Events carry the enum name as a string, so the message is compared with
        // ActivityType.LOGIN_SUCC.name.
        if (messageEvent.message == ActivityType.LOGIN_SUCC.name) {
            finish()
        }
    }
}
