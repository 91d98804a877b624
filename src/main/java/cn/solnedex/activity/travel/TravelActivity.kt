/*
 * Shows the travel entry screen, a titled page whose picture opens ActivityListActivity through
 * OpenActManager and whose back arrow closes it.
 */
package cn.solnedex.activity.travel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager

/**
 * getResourceId supplies the layout, and initView wires the title, back arrow and picture.
 */
class TravelActivity : BaseActivity(), View.OnClickListener {
    override fun getResourceId(): Int {
        return R.layout.activity_travel
    }

    override fun initView() {
        var tv_top_title_name: TextView = findViewById(R.id.title_top_tv_name)
        tv_top_title_name .setText("旅游")
        var img_back: ImageView = findViewById(R.id.title_top_iv_back)
        img_back.setOnClickListener(this)
        var travel_iv: ImageView = findViewById(R.id.travel_iv)
        travel_iv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.travel_iv -> OpenActManager.get().goActivity(this, ActivityListActivity::class.java)
            R.id.title_top_iv_back -> finish()
        }
    }
}
