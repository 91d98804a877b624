/*
 * Static information page for RSU restricted shares held as HKD assets. It sets the fixed header
 * title and makes the text back control finish the activity; the rest of the content comes from
 * the activity_rsu layout.
 */
package cn.solnedex.activity

import android.view.View
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class RSUActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_rsu
    }

    override fun initView() {
        val topTvName: TextView = findViewById(R.id.title_top_tv_name)
        topTvName.text = "RSU限售股（港币资产）"
        val topTvBack: TextView = findViewById(R.id.title_top_tv_back)
        topTvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

    }
}
