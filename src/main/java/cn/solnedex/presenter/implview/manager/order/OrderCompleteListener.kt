/*
 * Declares a callback contract whose implementers inherit BaseListener and receive an
 * OrderCompleteModel through getData.
 */
package cn.solnedex.presenter.implview.manager.order

import cn.solnedex.model.manager.order.OrderCompleteModel
import cn.solnedex.presenter.BaseListener

interface OrderCompleteListener : BaseListener {
    /**
     * 得到数据
     *
     * @param orderCompleteModel 订单完成模型
     */
    fun getData(orderCompleteModel: OrderCompleteModel)
}
