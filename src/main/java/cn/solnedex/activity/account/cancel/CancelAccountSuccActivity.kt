/*
 * Shows the completion page after a cancellation request succeeds. Its button goes to
 * Login1Activity through OpenActManager.goActivityKill.
 */
package cn.solnedex.activity.account.cancel

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager

//注销账号成功页面
class CancelAccountSuccActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_cancel_account_succ
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "申请完成"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            // Back only finishes this page, because the cancellation steps already closed on the
            // CHANGE_PHONE_SUCC event.
            finish()
        }
        findViewById<Button>(R.id.cancel_account_succ_btn_submit).setOnClickListener { //返回登录页
            login()
        }
    }

    private fun login() {
        OpenActManager.get().goActivityKill(this@CancelAccountSuccActivity, Login1Activity::class.java)
    }
}
