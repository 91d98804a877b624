/*
 * Shows a completion screen whose title comes from the launching Intent; both the back icon and
 * the complete button just finish the activity.
 */
package cn.solnedex.activity.pension

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

import kotlinx.android.synthetic.main.activity_pension_recharge_suss.*

class PensionRechargeSussActivity : BaseActivity(), View.OnClickListener {
    override fun getResourceId(): Int {
        return R.layout.activity_pension_recharge_suss
    }
    override fun initView() {
        // A missing title extra yields an empty header rather than a null.
        val title = intent.getStringExtra("title") ?: ""
        title_top_tv_name.text = title
        title_top_iv_back.setOnClickListener(this)
        prs_btn_complete.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.prs_btn_complete -> {
                finish()
            }
        }
    }
}
