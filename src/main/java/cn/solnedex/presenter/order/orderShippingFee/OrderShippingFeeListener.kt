/*
 * Defines a callback contract for shipping-fee results; implementers inherit BaseListener's
 * members and receive an OrderShippingFeeModel through getData.
 */
package cn.solnedex.presenter.order.orderShippingFee

import cn.solnedex.model.order.OrderShippingFeeModel
import cn.solnedex.presenter.BaseListener

interface OrderShippingFeeListener : BaseListener {
    /**
     * 得到数据
     *
     * @param orderShippingFeeModel 订单运费模型
     */
    fun getData(orderShippingFeeModel: OrderShippingFeeModel)
}
