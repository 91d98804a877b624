/*
 * Final screen after a successful gift: it sets the title, and both the back icon and the complete
 * button simply close it.
 */
package cn.solnedex.activity.aiDouDou

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

import kotlinx.android.synthetic.main.activity_ai_dou_dou_present_suss.*

class AiDouDouPresentSussStoreActivity : BaseActivity(), View.OnClickListener {

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_present_suss
    }

    override fun initView() {
        title_top_tv_name.text = "赠送爱豆豆"
        title_top_iv_back.setOnClickListener(this)
        add_present_btn_complete.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both controls only finish this screen and return to whatever activity lies beneath
            // it.
            R.id.title_top_iv_back, R.id.add_present_btn_complete -> finish()
            else -> {
            }
        }
    }
}
