/*
 * Shows the screen confirming that an evaluation is finished: it sets the title text, and both the
 * title back icon and the page's back button close the activity through back().
 */
package cn.solnedex.activity.evaluate

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class EvaluateSuccActivity : BaseActivity(){
    override fun getResourceId(): Int = R.layout.activity_evaluate_succ

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "评价完成"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { back() }
        findViewById<Button>(R.id.deposit_btn_back).setOnClickListener { back() }
    }

    private fun back(){
        finish()
    }

}
