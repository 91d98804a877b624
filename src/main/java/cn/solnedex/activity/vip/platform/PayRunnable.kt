/*
 * Captures the full current datetime and posts PayCheckRunnable to the activity's handler;
 * mHandler must be non-null or the !! throws.
 */
package cn.solnedex.activity.vip.platform

import cn.solnedex.util.DateUtil

class PayRunnable(val activity: PlatformVipCardOpenNewActivity, val startDate: String, val endDate: String) : Runnable {
    override fun run() {
        val currentDate: String = DateUtil.getWebsiteDatetime(DateUtil.DatePattern.ALL_TIME)
        activity.mHandler!!.post(PayCheckRunnable(this, currentDate))
    }
}
