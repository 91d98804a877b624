/*
 * Declares a callback contract whose implementers inherit BaseListener and are handed an
 * OrderStateModel whenever getData is invoked on them.
 */
package cn.solnedex.presenter.implview.manager.order

import cn.solnedex.model.manager.order.OrderStateModel
import cn.solnedex.presenter.BaseListener

interface OrderStateListener : BaseListener {
    /**
     * 得到数据
     *
     * @param orderStateModel 订单状态模型
     */
    fun getData(orderStateModel: OrderStateModel)
}
