/*
 * Static result screen with the same gift title; the activity is the click listener for the back
 * arrow and the complete button, and both just finish it.
 */
package cn.solnedex.activity.doudou

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class AiDouDouPresentSussActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "赠送爱豆豆"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.add_present_btn_complete).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Any other view id is ignored.
        when (v.getId()) {
            R.id.add_present_btn_complete, R.id.title_top_iv_back -> finish()
            else -> {}
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_present_suss
    }
}
