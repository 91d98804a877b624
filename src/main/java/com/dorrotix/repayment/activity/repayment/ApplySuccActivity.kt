/*
 * Shows a fixed success title and closes itself when the back icon or the complete button is
 * tapped.
 */
package com.dorrotix.repayment.activity.repayment

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity

/**
 *
 * @ClassName: ApplySuccActivity
 * @PackageName: com.dorrotix.repayment.activity.repayment
 * @Description: 申请成功界面
 */
class ApplySuccActivity : BaseActivity(), View.OnClickListener {
    override fun getResourceId(): Int {
        return R.layout.activity_apply_succ
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "申请成功"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.apply_succ_btn_complete).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // There is no id check, so both views registered in initView end the screen the same way.
        finish()
    }
}
