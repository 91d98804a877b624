/*
 * Confirmation screen shown after a successful pension exchange; it only sets its title and closes
 * itself when asked.
 */
package cn.solnedex.activity.doudou

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity

/**
 *  * description  兑换
 */
class AiDouDouExchangeSussActivity : BaseActivity(),View.OnClickListener {
    override fun initView() {
        val titleName = findViewById<TextView>(R.id.title_top_tv_name)
        titleName.text = "兑换养老金"

        val backTv = findViewById<ImageView>(R.id.title_top_iv_back)
        backTv.setOnClickListener(this)

        val btnComplete = findViewById<Button>(R.id.add_exchange_btn_complete)
        btnComplete.setOnClickListener(this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_exchange_suss
    }

    override fun onClick(v: View) {
        when(v.id) {
            // The complete button and the back arrow both just close the screen.
            R.id.add_exchange_btn_complete, R.id.title_top_iv_back -> {
                finish()
            }
        }
    }


}
