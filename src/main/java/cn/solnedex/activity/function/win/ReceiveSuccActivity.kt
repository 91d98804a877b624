/*
 * Shows the claim-complete screen titled "完成". The back icon and the bottom back button both call
 * back(), which just finishes the activity.
 */
package cn.solnedex.activity.function.win

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

import kotlinx.android.synthetic.main.activity_receive_succ.*

/**
 * 领取完成
 */
class ReceiveSuccActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_receive_succ
    }

    override fun initView() {
        title_top_tv_name.text = "完成"

        title_top_iv_back.setOnClickListener {
            back()
        }
        receive_btn_back.setOnClickListener {
            back()
        }
    }

    private fun back() {
        finish()
    }
}
