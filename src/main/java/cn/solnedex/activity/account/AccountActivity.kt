/*
 * Builds the account-and-security menu. initView titles the screen, makes the back icon finish the
 * activity, and binds each row to a destination. The password, phone and cancellation rows open
 * their screens through OpenActManager. The personal-info row hands the activity and a label to
 * TouchEventManager. The real-name row goes through auth, which uses the stored realState to
 * choose between opening verification and showing a toast.
 */
package cn.solnedex.activity.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.account.cancel.CancelAccount1Activity
import cn.solnedex.activity.account.phone.change.ChangePhoneActivity
import cn.solnedex.activity.auth.Auth1Activity
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TouchEventManager
import cn.solnedex.view.CustomView

/**
 * 账户与安全
 */
class AccountActivity : BaseActivity() {

    override fun initView() {
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "账户与安全"

        val iv_back = findViewById<ImageView>(R.id.title_top_iv_back)
        iv_back.setOnClickListener { v -> finish() }

        //实名认证
        val authView = findViewById<CustomView>(R.id.account_customview_auth)
        authView.setOnClickListener { v -> auth() }

        //改变登录密码
        val changeLoginPwd = findViewById<CustomView>(R.id.account_customview_change_pwd)
        changeLoginPwd.setOnClickListener { v -> OpenActManager.get().goActivity(this, FindLoginPwd1Activity::class.java) }

        //更换手机号
        val changePhone = findViewById<CustomView>(R.id.account_customview_change_phone)
        changePhone.setOnClickListener { v -> OpenActManager.get().goActivity(this, ChangePhoneActivity::class.java) }

        //个人信息
        val toPersonal = findViewById<CustomView>(R.id.account_customview_personal)
        toPersonal.setOnClickListener { TouchEventManager.setTouchEvent(this@AccountActivity, "个人信息") }

        //注销账户
        val cancelAccount = findViewById<CustomView>(R.id.account_customview_cancel_account)
        cancelAccount.setOnClickListener { OpenActManager.get().goActivity(this, CancelAccount1Activity::class.java) }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_account
    }

    /**
     * Reads realState from the stored preferences. "F" opens Auth1Activity and "S" reports that
     * verification already succeeded, each returning early. Every other value falls out of the
     * when and shows the under-review toast.
     */
    private fun auth() {
        // spUtils is dereferenced with !!, so this throws if the preferences helper has not been
        // set.
        val realState = spUtils!!.getString("realState")
        when (realState) {
            //需要认证
            "F" -> {
                OpenActManager.get().goActivity(this@AccountActivity, Auth1Activity::class.java)
                return
            }
            "S" -> {
                showToast("你已实名认证成功")
                return
            }
        }
        showToast("你的实名正在审核中")

    }
}
