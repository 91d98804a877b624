/*
 * Maps an award-type string to an action: a touch event, opening the personal-info or auth screen,
 * or launching the share screen. Callers use setEvent, which reuses the cached manager only for
 * the same Activity object and otherwise replaces it.
 */
package cn.solnedex.util

import android.app.Activity
import android.content.Intent

import cn.solnedex.activity.account.PersonalInfoActivity
import cn.solnedex.activity.auth.Auth1Activity
import cn.solnedex.activity.share.ShareActivity
import cn.solnedex.base.BaseApplication
import cn.solnedex.model.enumE.AwardType

class CustomerTaskManager private constructor(private val context: Activity) {
    private val spUtils: SPUtils

    /**
     * awardType is compared with AwardType constant names, so it must match one exactly, case
     * included; ASSESS and unmatched strings do nothing.
     */
    private fun events(awardType: String) {
        try {
            if (awardType != AwardType.ASSESS.name) {
                if (awardType == AwardType.SIGNIN.name) {
                    TouchEventManager.setTouchEvent(context, "签到")
                } else if (awardType == AwardType.PREFECTINTO.name) {
                    OpenActManager.get().goActivity(context, PersonalInfoActivity::class.java)
                } else if (awardType == AwardType.REALNAME.name) {
                    OpenActManager.get().goActivity(context, Auth1Activity::class.java)
                } else if (awardType == AwardType.SHARE.name || awardType == AwardType.REGISTER.name || awardType == AwardType.SHAREORDER.name) {
                    //分享
                    share()
                }
            }
        } catch (e: Exception) {
            // Exceptions from any branch are printed and swallowed, so they never reach setEvent's
            // caller.
            e.printStackTrace()
        }
    }

    /**
     * Shared by the SHARE, REGISTER and SHAREORDER types; it always sends the same fixed type and
     * title extras.
     */
    private fun share() {
        val intent = Intent(context, ShareActivity::class.java)
        intent.putExtra("type", "1")
        intent.putExtra("title", "注册页分享")
        context.startActivity(intent)
    }

    companion object {
        private var taskManager: CustomerTaskManager? = null

        @Synchronized
        private fun getInstance(context: Activity): CustomerTaskManager? {
            // Identity comparison, so passing a different Activity builds a new manager and the
            // static field keeps only the most recent one.
            if (taskManager == null || taskManager!!.context !== context) {
                taskManager = CustomerTaskManager(context)
            }
            return taskManager
        }

        /**
         * 设置事件
         */
        fun setEvent(context: Activity, awardType: String) {
            // The !! cannot fail because getInstance assigns taskManager before returning it.
            val instance: CustomerTaskManager = getInstance(context)!!
            instance.events(awardType)
        }
    }

    init {
        spUtils = BaseApplication.getSpUtils()
    }
}
