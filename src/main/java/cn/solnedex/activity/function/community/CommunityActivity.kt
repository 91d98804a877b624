/*
 * Shows a titled screen whose back icon closes it, with a single CommunityFragment added into the
 * layout's frame container.
 */
package cn.solnedex.activity.function.community

import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.discover.CommunityFragment

class CommunityActivity : BaseActivity() {


    override fun getResourceId(): Int {
        return R.layout.activity_community
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "社区"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        // The fragment goes into community_framelayout, so that container must exist in
        // activity_community.
        supportFragmentManager.beginTransaction()
            .add(R.id.community_framelayout, CommunityFragment())
            .commit()
    }

}
