/*
 * Shows a summary of a repayment plan carried in a "bundle" extra and submits that plan for
 * execution by its task number. initView must run before any click because it reads the bundle and
 * taskNo and builds planExecutionImple. It also counts REPAY orders in the JSON subString and
 * fills the amount, fee, card and date fields. The plan link passes the same bundle on to
 * AkkRepaymentPlanActivity, while submit sends only taskNo through PlanExecutionImple, which
 * answers through onRequestStart, onRequestFinish, getData and showError.
 */
package com.dorrotix.repayment.activity.repayment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.repayment.PlanCreateListEntity
import com.dorrotix.repayment.model.repayment.PlanExecutionModel
import com.dorrotix.repayment.presenter.repayment.planExecution.PlanExecutionImple
import com.dorrotix.repayment.presenter.repayment.planExecution.PlanExecutionListener
import com.dorrotix.repayment.util.BankUtil
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.util.OpenActManager
import com.alibaba.fastjson.JSON
import org.greenrobot.eventbus.EventBus

/**
 *
 * @ClassName: ConfirmRepaymentActivity
 * @PackageName: com.dorrotix.repayment.activity.repayment
 * @Description: 确认还款界面
 */
class ConfirmRepaymentActivity : BaseActivity(), View.OnClickListener, PlanExecutionListener {

    /**
     * Kept as a field so the plan link can forward the whole bundle unchanged.
     */
    var bundle: Bundle? = null//传过来的bundle
    var taskNo: String? = null//任务号流水
    var planExecutionImple: PlanExecutionImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_confirm_repayment
    }

    override fun initView() {
        bundle = intent.getBundleExtra("bundle")
        // The bundle extra is required: when it is missing, the !! here throws before any view is
        // filled.
        taskNo = bundle!!.getString("taskNo")
        val amount = bundle!!.getString("amount") //还款金额
        val cost = bundle!!.getString("cost") //服务费
        val starDate = bundle!!.getString("starDate")
        val endDate = bundle!!.getString("endDate")
        val days = bundle!!.getString("days")
        val bankName = bundle!!.getString("bankName")
        val subString = bundle!!.getString("subString")

        val bankRes = BankUtil.getBankLogoByNameRepayment(this, bankName)
        val cardLastFour = bundle!!.getString("cardLastFour")

        findViewById<TextView>(R.id.title_top_tv_name).text = "确认信息"

        //笔数
        val ordersByDay = JSON.parseObject(subString)
        var count = 0
        // subString is read as a JSON object keyed by day, each value an array of orders. Only
        // orders whose orderType is REPAY are counted across all days, so one day holding a REPAY
        // and a non-REPAY order plus another day holding one REPAY order gives 2.
        for (key in ordersByDay.keys) {
            val jsonArray = ordersByDay.getJSONArray(key)
            // Days with no orders add nothing and are skipped before their array is parsed.
            if (jsonArray.size == 0)
                continue
            val createMap = HashMap<String, Any>()
            createMap["time"] = key
            val list = JSON.parseArray(jsonArray.toJSONString(), PlanCreateListEntity::class.java)
            for (bean in list) {
                if (bean.orderType == "REPAY") {
                    count += 1
                }
            }
        }
        // Html.fromHtml renders the font tags, so the count and its unit show in red inside the
        // first tip.
        findViewById<TextView>(R.id.confirm_repayment_tv_tips1).text = Html.fromHtml("1、本次申请将分<font color='#ff0000'>$count" + "笔</font>偿还")
        findViewById<TextView>(R.id.confirm_repayment_tv_tips2).text = Html.fromHtml("2、本次申请将在当日内完成，个别条件下可能需要<font color='#ff0000'>2个工作日</font>，请留意银行短信。")

        findViewById<TextView>(R.id.confirm_repayment_tv_amount).text = CommUtil.getCurrencyFormt(amount)
        findViewById<TextView>(R.id.confirm_repayment_tv_amount2).text = CommUtil.getCurrencyFormt(amount)
        findViewById<TextView>(R.id.confirm_repayment_tv_service_charge).text = CommUtil.getCurrencyFormt(cost)
        findViewById<TextView>(R.id.confirm_repayment_tv_bank_name).text = bankName
        findViewById<TextView>(R.id.confirm_repayment_tv_username).text = spUtils.getString("realName")
        // Only the last four digits are shown, after a fixed mask of twelve asterisks.
        findViewById<TextView>(R.id.confirm_repayment_tv_card_no).text = "************$cardLastFour"
        // Characters 4 and 5 become the month and everything from index 6 becomes the day, so a
        // string holding "03" at 4–5 and "15" after shows as "03月15日". A null date throws through
        // !!, and a string shorter than 6 characters throws in substring.
        findViewById<TextView>(R.id.confirm_repayment_tv_start_time).text = starDate!!.substring(4, 6) + "月" + starDate.substring(6) + "日"
        findViewById<TextView>(R.id.confirm_repayment_tv_days).text = days + "天"
        findViewById<TextView>(R.id.confirm_repayment_tv_end_time).text = endDate!!.substring(4, 6) + "月" + endDate.substring(6) + "日"

        // A result of 0 from BankUtil means no logo resource matched, so the layout's own image
        // stays.
        if (bankRes != 0)
            findViewById<ImageView>(R.id.confirm_repayment_iv_logo).setImageResource(bankRes)

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm_repayment_tv_repayment_plan).setOnClickListener(this)
        findViewById<Button>(R.id.confirm_repayment_btn_submit).setOnClickListener(this)

        // The activity is both context and listener, so results come back to getData and showError
        // below.
        planExecutionImple = PlanExecutionImple(this, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.confirm_repayment_tv_repayment_plan -> {
                var intent = Intent(this, AkkRepaymentPlanActivity::class.java)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
            R.id.confirm_repayment_btn_submit -> requestForPlanExecution()
        }
    }


    private fun requestForPlanExecution() {
        val map = HashMap<String, Any>()
        // taskNo comes from the bundle in initView, and a null value throws here instead of
        // sending a request.
        map["taskNo"] = taskNo!!
        planExecutionImple!!.planExecution(map)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun getData(planExecutionModel: PlanExecutionModel) {
        when (planExecutionModel.code) {
            "0" -> {
                // The success event goes out before the screen changes, so subscribers matching
                // the REPAYMENT_APPLY_SUCC name can react. ApplySuccActivity is then opened
                // through OpenActManager.goActivityKill.
                EventBus.getDefault().post(MessageEvent(ActivityType.REPAYMENT_APPLY_SUCC.name))
                OpenActManager.get().goActivityKill(this, ApplySuccActivity::class.java)
            }
            else -> showToast(planExecutionModel.message)
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }
}
