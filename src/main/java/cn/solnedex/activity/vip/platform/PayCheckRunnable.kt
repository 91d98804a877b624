/*
 * Runs on the activity's handler with the datetime captured by PayRunnable and decides whether to
 * create an order or show a toast.
 */
package cn.solnedex.activity.vip.platform

import cn.solnedex.util.DateUtil

class PayCheckRunnable(private val task: PayRunnable, private val currentDate: String) : Runnable {
    override fun run() {
        if (DateUtil.compareDate(currentDate, task.startDate) != -1 &&
            DateUtil.compareDate(task.endDate, currentDate) != -1) {
            val haveNum: Int = if (task.activity.data!!.haveNum == null) 0 else task.activity.data!!.haveNum!!
            val getNum = if (task.activity.data!!.getNum == null) -1 else task.activity.data!!.getNum!!
            // A null getNum becomes -1, which skips the sold-out test. For example, getNum 50 with
            // haveNum 50 stops with a toast, while getNum 50 with haveNum 49 goes on to create the
            // order.
            if (getNum != -1 && getNum <= haveNum) {
                task.activity.showToast("会员卡已售罄")
                return
            }

            task.activity.requestCreateOrder()
        } else {
            task.activity.showToast("不在售卖时间内，不能购买")
        }
    }
}
