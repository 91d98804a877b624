/*
 * Shows a completion screen whose texts depend on the boolean "isPic" extra. When it is true, the
 * photo-supplement title and message are shown and the second text is revealed. When it is false
 * or missing, the real-name success texts are shown and the second text is hidden. The back icon
 * and the complete button both call toMain.
 */
package cn.solnedex.activity.auth

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

class AuthSuccessActivity:BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_auth_succ
    }

    override fun initView() {
        // A missing extra defaults to false, so the real-name success layout is shown.
        if (intent.getBooleanExtra("isPic",false)) {
            findViewById<TextView>(R.id.title_top_tv_name).text = "补充资料"
            findViewById<TextView>(R.id.auth_succ_tv1).text = "照片补充成功"
            findViewById<TextView>(R.id.auth_succ_tv2).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.title_top_tv_name).text = "实名完成"
            findViewById<TextView>(R.id.auth_succ_tv1).text = "实名成功"
            findViewById<TextView>(R.id.auth_succ_tv2).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener{
            toMain()
        }

        findViewById<Button>(R.id.auth_suss_btn_complete).setOnClickListener{
            toMain()
        }
    }

    /**
     * Only finishes this activity, returning to whatever screen is below it in the back stack.
     */
    private fun toMain(){
        finish()
    }
}
