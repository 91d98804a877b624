/*
 * Shows a password management menu whose rows each open one activity: change login password,
 * change transaction password, or recover the transaction password. Back finishes the screen. It
 * overrides onCreate directly and calls setContentView itself. In onCreate it also adds itself to
 * BaseActivity.allActivity before building the views.
 */
package cn.solnedex.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.account.FindTransPwd1Activity
import cn.solnedex.activity.account.ModifyLoginPwdActivity
import cn.solnedex.activity.account.ModifyTransPwdActivity

/**
 * 个人中心->密码管理
 */
class PwdMngActivity : BaseActivity(), View.OnClickListener {

    /**
     * Every row starts its target with a plain explicit Intent carrying no extras, and this screen
     * stays on the back stack underneath.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_include -> {
                finish()
            }
            R.id.pwd_mng_login_pwd_modify -> {
                val intent = Intent(this, ModifyLoginPwdActivity::class.java)
                startActivity(intent)
            }
            R.id.pwd_mng_trans_pwd_find -> {
                val intent = Intent(this, FindTransPwd1Activity::class.java)
                startActivity(intent)
            }
            R.id.pwd_mng_trans_pwd_modify -> {
                val intent = Intent(this, ModifyTransPwdActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds this instance to the shared BaseActivity.allActivity collection before the layout
        // is set.
        BaseActivity.allActivity.add(this)
        setContentView(R.layout.activity_pwd_mng)
        // Must come after setContentView, because findViewById only finds views once the layout
        // has been inflated.
        findViewById<TextView>(R.id.title_include).text = "密码管理"

        // 返回
        findViewById<ImageView>(R.id.back_include).setOnClickListener(this)
        // 修改登录密码
        findViewById<RelativeLayout>(R.id.pwd_mng_login_pwd_modify).setOnClickListener(this)
        // 修改交易密码
        findViewById<RelativeLayout>(R.id.pwd_mng_trans_pwd_modify).setOnClickListener(this)
        // 找回交易密码
        findViewById<RelativeLayout>(R.id.pwd_mng_trans_pwd_find).setOnClickListener(this)
    }
}
