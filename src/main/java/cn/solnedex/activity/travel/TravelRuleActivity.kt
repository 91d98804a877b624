/*
 * Shows rule text passed in by the caller: initView sets the header title, makes the back icon
 * close the screen, and copies the "rule" string extra into tv_rule.
 */
package cn.solnedex.activity.travel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class TravelRuleActivity : BaseActivity() {

    override fun initView() {

        findViewById<TextView>(R.id.title_top_tv_name).text = "活动规则"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        // A missing extra shows an empty text view instead of null.
        val rule = intent.getStringExtra("rule") ?: ""

        findViewById<TextView>(R.id.tv_rule).text = rule

    }

    override fun getResourceId(): Int {
        return R.layout.activity_travel_rule
    }
}
