/*
 * Shows a repayment plan built from values passed in the intent's "bundle" extra. Totals and the
 * date range go into text views, and a JSON object from the subString entry becomes a date-ordered
 * list for RepaymentPlanAdapter. Each key of that object labels a group, and its array is parsed
 * into PlanCreateListEntity items. listSort orders the groups before the adapter is created.
 */
package com.dorrotix.repayment.activity.repayment

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.RepaymentPlanAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.repayment.PlanCreateListEntity
import com.dorrotix.repayment.util.CommUtil
import com.alibaba.fastjson.JSON

import java.text.SimpleDateFormat
import java.util.Collections

import kotlinx.android.synthetic.main.activity_repayment_plan.*

/**
 * 还款计划
 */
class AkkRepaymentPlanActivity : BaseActivity() {

    private var repaymentPlanAdapter: RepaymentPlanAdapter? = null
    // These are the groups shown in the plan list; each map holds a "time" key string and a "data"
    // list of PlanCreateListEntity.
    var planCreateList: MutableList<Map<String, Any>>? = null

    override fun getResourceId(): Int = R.layout.activity_repayment_plan

    override fun initView() {
        title_top_tv_name.text = "还款计划"
        title_top_iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Every value comes from the Bundle stored under "bundle", so a missing bundle or
        // subString entry fails at the calls below.
        val bundle = intent.getBundleExtra("bundle")
        val amount = bundle.getString("amount")
        val cost = bundle.getString("cost")
        val starDate = bundle.getString("starDate")
        val endDate = bundle.getString("endDate")
        val days = bundle.getString("days")
        val reserved = bundle.getString("reserved")
        val subString = bundle.getString("subString");

        val jsonObject = JSON.parseObject(subString)
        val iterator = jsonObject.keys.iterator()
        planCreateList = ArrayList()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val jsonArray = jsonObject.getJSONArray(key)
            // A key whose array is empty produces no group, so it never appears in the list.
            if (jsonArray.size != 0) {
                val createListMap = HashMap<String, Any>()
                createListMap["time"] = key
                val planCreateListEntityList = JSON.parseArray(jsonArray.toJSONString(), PlanCreateListEntity::class.java)
                createListMap["data"] = planCreateListEntityList
                planCreateList!!.add(createListMap)
            }
        }

        listSort(planCreateList!!)

        repaymentPlanAdapter = RepaymentPlanAdapter(this, planCreateList!!)

        repayment_plan_tv_amount.text = CommUtil.getCurrencyFormt(amount)
        repayment_plan_tv_service_charge.text = CommUtil.getCurrencyFormt(cost)
        // Indexes 4–5 of the date string become the month, and everything from index 6 becomes the
        // day. The string must therefore be at least six characters long; the same applies to
        // endDate below.
        repayment_plan_tv_start_time.text = starDate!!.substring(4, 6) + "月" + starDate!!.substring(6) + "日"
        repayment_plan_tv_days.text = days + "天"
        repayment_plan_tv_end_time.text = endDate!!.substring(4, 6) + "月" + endDate!!.substring(6) + "日"

        repayment_tv_total.text = "请确保还款期间每日卡内余额不少于¥" + CommUtil.getCurrencyFormt(reserved)

        repayment_rv.layoutManager = LinearLayoutManager(this)
        repayment_rv.adapter = repaymentPlanAdapter

    }

    // Sorts the groups in place by their time key, read as yyyy-MM-dd, earliest first.
    private fun listSort(list: MutableList<Map<String, Any>>) {
        Collections.sort(list) { map1, map2 ->
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                val d1 = simpleDateFormat.parse(map1.get("time") as String);
                val d2 = simpleDateFormat.parse(map2.get("time") as String);
                if (d1.getTime() > d2.getTime()) {
                    1
                } else if (d1.getTime() < d2.getTime()) {
                    -1
                } else {
                    0
                }
            } catch (e: Exception) {
                // If either time fails to parse, the pair compares as equal rather than throwing
                // out of the sort.
                e.printStackTrace();
                0
            }
        }
    }
}
