/*
 * Callback a caller implements to receive the LogisticsModel returned by the API, plus
 * BaseListener's callbacks.
 */
package cn.solnedex.presenter.implview.info.order

import cn.solnedex.model.order.LogisticsModel
import cn.solnedex.presenter.BaseListener

interface LogisticsListener : BaseListener {
    /**
     * 获取接口返回的数据
     *
     * @param logisticsModel
     */
    fun getData(logisticsModel: LogisticsModel)
}
