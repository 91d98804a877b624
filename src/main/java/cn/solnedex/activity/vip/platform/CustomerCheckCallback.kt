/*
 * Turns a customer request result into a purchase check. The response body is ignored. The shared
 * VipCardCheckUtil is set up from the activity's phone, real-name and photo flags and then run,
 * and CustomerCheckListener calls back into the activity when the check passes.
 */
package cn.solnedex.activity.vip.platform

import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.VipCardCheckUtil

import com.lzy.okgo.model.Response

class CustomerCheckCallback(val activity: PlatformVipCardOpenNewActivity) : JsonCallBack<BaseResponse<Any>>() {

    override fun onStart() {}
    override fun onResult(response: BaseResponse<Any>) {
        VipCardCheckUtil.getInstance().init()
            .setIsPhoneReal(activity.isPhoneReal)
            .setIsReal(activity.isReal)
            .setIsCheckPhoto(activity.isCheckPhoto)
            .setBuyCard(true)
            .setOnVipCheckListener(CustomerCheckListener(this))
            .checkNew(activity)
    }

    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
}
