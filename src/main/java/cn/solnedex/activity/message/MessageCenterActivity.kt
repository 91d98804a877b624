/*
 * Shows a message-center menu whose back button closes the screen and whose four entries each open
 * a separate message screen. initView sets the title and registers the activity as the one click
 * listener for all five views, and onClick branches on the tapped view's id, so a new entry needs
 * both a listener here and a branch there.
 */
package cn.solnedex.activity.message

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager
import kotlinx.android.synthetic.main.activity_message_center.*

class MessageCenterActivity : BaseActivity(), View.OnClickListener {

    override fun initView() {
        title_top_tv_name.text = "消息中心"
        title_top_iv_back.setOnClickListener(this)
        mc_xxtz.setOnClickListener(this)
        mc_jyxx.setOnClickListener(this)
        mc_hdxx.setOnClickListener(this)
        mc_wdzc.setOnClickListener(this)
    }

    override fun getResourceId(): Int = R.layout.activity_message_center

    override fun onClick(v: View) {
        when (v.id){
            R.id.title_top_iv_back -> finish()
            R.id.mc_xxtz -> OpenActManager.get().goActivity(this, MessageSystemStoreActivity::class.java)
            R.id.mc_jyxx -> OpenActManager.get().goActivity(this, MessageTransStoreActivity::class.java)
            R.id.mc_hdxx -> OpenActManager.get().goActivity(this, MessageDynamicStoreActivity::class.java)
            R.id.mc_wdzc -> OpenActManager.get().goActivity(this, MessageFundStoreActivity::class.java)
        }
    }
}
