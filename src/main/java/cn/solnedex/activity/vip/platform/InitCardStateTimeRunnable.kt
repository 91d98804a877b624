/*
 * Sets the pay button's enabled state, colour and label from the sale schedule in
 * PlatformVipDetailsModel. It uses the time string captured by InitCardStateRunnable and today's
 * weekday index from DateUtil. There are three outcomes: closed until the next valid sale day, not
 * yet open today, or open for payment with the formatted amount.
 */
package cn.solnedex.activity.vip.platform

import android.graphics.Color
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.util.CommUtil
import cn.solnedex.util.DateUtil

import java.util.Calendar

class InitCardStateTimeRunnable(private val task: InitCardStateRunnable, private val currentTime: String) : Runnable {
    override fun run() {
        val calendar: Calendar = Calendar.getInstance()
        val indexWeekOfDate: Int = DateUtil.getIndexWeekOfDate(calendar.time)
        // The button is closed if the card is sold out, or if today's index is not a substring of
        // cycleDate, or if comparing cycleEndDate with the current time returns -1. Because the
        // test is on substrings, index 1 matches any cycleDate containing the character 1. A null
        // cycleDate throws here.
        if (task.activity.isSoldOut ||
            !task.data.cycleDate!!.contains(indexWeekOfDate.toString(), false) ||
            DateUtil.compareDate(task.data.cycleEndDate, currentTime, DateUtil.DatePattern.ONLY_TIME) == -1) {
            task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).isEnabled = false
            task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).setBackgroundColor(Color.parseColor("#FFD151"))
            task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).text =
                "本次活动结束，" + CommUtil.getWeeks(CommUtil.getNextValidWeek(task.data.cycleDate, indexWeekOfDate)) + " " +
                    task.data.cycleStartDate + "再售~"

        } else {
            // Otherwise, a compareDate result of 1 for cycleStartDate against the current time
            // keeps the button disabled and shows today's window and daily limit. Any other result
            // enables payment.
            if (DateUtil.compareDate(task.data.cycleStartDate, currentTime, DateUtil.DatePattern.ONLY_TIME) == 1) {
                task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).isEnabled = false
                task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).setBackgroundColor(Color.parseColor("#FF8444"))
                task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).text =
                    "今日${task.data.cycleStartDate}-${task.data.cycleEndDate}限售${task.data.dayLimitNum}份"


            }else{
                task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).isEnabled = true
                task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).setBackgroundResource(R.color.colorPrimary)
                task.activity.findViewById<TextView>(R.id.platform_vip_card_open_tv_pay).text =
                    "立即支付¥${CommUtil.getCurrencyFormt(task.activity.amount.toString())}"
            }

        }
    }
}
