/*
 * Callback a caller implements to receive the ActivityPayOrderCreateModel returned by the API, on
 * top of BaseListener's callbacks.
 */
package cn.solnedex.presenter.activity.payOrderCreate

import cn.solnedex.model.activity.ActivityPayOrderCreateModel
import cn.solnedex.presenter.BaseListener

interface ActivityPayOrderCreateListener : BaseListener {
    /**
     * 获取接口返回的数据
     *
     * @param activityPayOrderCreateModel
     */
    fun getData(activityPayOrderCreateModel: ActivityPayOrderCreateModel)
}
