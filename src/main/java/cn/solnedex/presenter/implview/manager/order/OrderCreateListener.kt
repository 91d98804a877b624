/*
 * Callback a caller implements to receive the OrderCreateModel returned by the API, plus
 * BaseListener's callbacks.
 */
package cn.solnedex.presenter.implview.manager.order

import cn.solnedex.model.order.OrderCreateModel
import cn.solnedex.presenter.BaseListener

interface OrderCreateListener : BaseListener {
    /**
     * 获取接口返回的数据
     *
     * @param orderCreateModel
     */
    fun getData(orderCreateModel: OrderCreateModel)
}
