/*
 * Reads the current time of day and posts InitCardStateTimeRunnable to the activity's handler,
 * which sets the pay button; if mHandler is null, nothing is posted.
 */
package cn.solnedex.activity.vip.platform

import cn.solnedex.model.platformVip.PlatformVipDetailsModel
import cn.solnedex.util.DateUtil

/**
 * 初始化时的购买状态
 */
class InitCardStateRunnable(val activity: PlatformVipCardOpenNewActivity, val data: PlatformVipDetailsModel) : Runnable {
    override fun run() {
        val currentTime: String = DateUtil.getWebsiteDatetime(DateUtil.DatePattern.ONLY_TIME)
        activity.mHandler?.post(InitCardStateTimeRunnable(this, currentTime))
    }
}
