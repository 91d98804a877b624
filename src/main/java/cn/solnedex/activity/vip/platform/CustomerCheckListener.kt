/*
 * Passes the check result back to the activity: a pass starts payment through pay(), and a failure
 * does nothing.
 */
package cn.solnedex.activity.vip.platform

import cn.solnedex.util.VipCardCheckUtil

class CustomerCheckListener(private val callback: CustomerCheckCallback) : VipCardCheckUtil.OnVipCheckListener {
    override fun onVipCheckSuccess() {
        callback.activity.pay()
    }

    override fun onVipCheckFailed() {}
}
