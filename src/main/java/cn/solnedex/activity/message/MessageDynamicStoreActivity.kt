/*
 * Shows a titled screen for activity messages with only a back button; onClick finishes the screen
 * for that id and ignores any other view.
 */
package cn.solnedex.activity.message

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_dynamic.*

class MessageDynamicStoreActivity : BaseActivity(), View.OnClickListener {

    override fun getResourceId(): Int = R.layout.activity_message_dynamic

    override fun initView() {
        title_top_tv_name.text = "活动消息"
        title_top_iv_back.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.title_top_iv_back -> finish()
        }
    }
}
