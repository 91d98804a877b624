/*
 * Lets the user tap one of two custom views and passes the choice on as an "isLand" extra of "N"
 * or "Y" to a next screen picked by the integer type from the launching intent. initView reads
 * type first, then sets the title and wires the back icon and both views to onClick. onClick maps
 * each view id to next, which sends type 0 to AkkRepaymentActivity and any other value to
 * PlanListForUserActivity.
 */
package com.dorrotix.repayment.activity.repayment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.view.AkkCustomView

/**
 *
 * @ClassName: AkkRepaymentSelectActivity
 * @PackageName: com.dorrotix.repayment.activity.repayment
 * @Description: 选择界面
 */
class AkkRepaymentSelectActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts at 0 and is overwritten in initView from the "type" extra, which falls back to 0 when
     * absent.
     */
    var type: Int = 0//0账单管理 1我的任务

    override fun getResourceId(): Int {
        return R.layout.activity_repayment_select
    }

    override fun initView() {
        type = intent.getIntExtra("type", 0)

        findViewById<TextView>(R.id.title_top_tv_name).text = if (type == 0) "账单管理" else "我的任务"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<AkkCustomView>(R.id.repayment_select_customview_yybg).setOnClickListener(this)
        findViewById<AkkCustomView>(R.id.repayment_select_customview_wzbg).setOnClickListener(this)
    }


    /**
     * 下一步
     */
    private fun next(isLand: String) {
        // Any type other than 0 goes to the plan list, so 1 and an unexpected value such as 2 both
        // open PlanListForUserActivity.
        if (type != 0) {
            toPlanList(isLand)
        } else {
            toRepayment(isLand)
        }
    }

    /**
     * 计划列表
     */
    private fun toPlanList(isLand: String) {
        val intent = Intent(this, PlanListForUserActivity::class.java)
        intent.putExtra("isLand", isLand)
        startActivity(intent)
    }


    /**
     * 立即还款
     */
    private fun toRepayment(isLand: String) {
        val intent = Intent(this, AkkRepaymentActivity::class.java)
        intent.putExtra("isLand", isLand)
        startActivity(intent)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            // The yybg view passes "N" and the wzbg view passes "Y", and either flag reaches the
            // next screen unchanged as the "isLand" extra.
            R.id.repayment_select_customview_yybg -> next("N")
            R.id.repayment_select_customview_wzbg -> next("Y")
        }
    }

}
