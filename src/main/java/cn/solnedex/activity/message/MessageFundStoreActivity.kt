/*
 * Shows a titled screen for asset messages with only a back button; onClick finishes the screen
 * for that id and ignores any other view.
 */
package cn.solnedex.activity.message

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_fund.*

class MessageFundStoreActivity : BaseActivity(), View.OnClickListener {

    override fun getResourceId(): Int = R.layout.activity_message_fund

    override fun initView() {
        title_top_tv_name.text = "我的资产"
        title_top_iv_back.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.title_top_iv_back -> finish()
        }
    }
}
