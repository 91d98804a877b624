/*
 * Shows a screen with a blank title whose only handled tap, the back button bound through
 * ButterKnife's @OnClick, finishes the activity.
 */
package cn.solnedex.activity.pension

import android.view.View

import butterknife.OnClick

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pension_apply.*

class PensionApplyActivity : BaseActivity() {

    @OnClick(R.id.title_top_iv_back)
    fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> this@PensionApplyActivity.finish()
            else -> {
            }
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_pension_apply
    }

    override fun initView() {
        title_top_tv_name.text = ""
    }
}
