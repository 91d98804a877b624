/*
 * Shows a fixed result screen with the title "提现". Both the title-bar back arrow and the back
 * button just finish the activity. The message text depends on the boolean "cloud" intent extra.
 */
package cn.solnedex.activity.cloud

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

/*
  提现成功
 */
class DepositSuccActivity : BaseActivity() {

    /*
        返回
     */
    private fun back() {
        finish()
    }

    override fun initView() {
        // title
        val tvTitle: TextView = findViewById(R.id.title_top_tv_name)
        tvTitle.text = "提现"
        val ivBack: ImageView = findViewById(R.id.title_top_iv_back)
        ivBack.setOnClickListener { back() }

        val btnBack: Button = findViewById(R.id.deposit_btn_back)
        btnBack.setOnClickListener { back() }

        // The extra defaults to false when the caller does not send it, so a missing "cloud" flag
        // shows the plain "提现成功" message.
        val cloud : Boolean = intent.getBooleanExtra("cloud",false)
        val tvContent : TextView = findViewById(R.id.deposit_tv_content)
        tvContent.text = if(cloud) "提现云账户成功" else "提现成功"

    }

    override fun getResourceId(): Int {
        return R.layout.activity_deposit_succ
    }

}
