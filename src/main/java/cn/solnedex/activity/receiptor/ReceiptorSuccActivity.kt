/*
 * Success screen that sets its title to "完成" and closes itself when either the title-bar back text
 * or the back button is tapped; both paths go through back(), which only calls finish().
 */
package cn.solnedex.activity.receiptor

import android.widget.Button
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class ReceiptorSuccActivity : BaseActivity() {

    override fun getResourceId() = R.layout.activity_receiptor_succ

    override fun initView() {
        val tvName = findViewById<TextView>(R.id.title_top_tv_name)
        tvName.text = "完成"

        val tvBack = findViewById<TextView>(R.id.title_top_tv_back)
        tvBack.setOnClickListener {
            back()
        }


        val btnBack = findViewById<Button>(R.id.receiptor_btn_back)
        btnBack.setOnClickListener {
            back()
        }

    }
    private fun back() {
        finish()
    }

}
