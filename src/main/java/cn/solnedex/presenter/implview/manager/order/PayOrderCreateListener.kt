/*
 * Callback a caller implements to receive the PayOrderCreateModel returned by the API, plus
 * BaseListener's callbacks.
 */
package cn.solnedex.presenter.implview.manager.order

import cn.solnedex.model.manager.order.PayOrderCreateModel
import cn.solnedex.presenter.BaseListener

interface PayOrderCreateListener : BaseListener {
    /**
     * 获取接口返回的数据
     *
     * @param payOrderCreateModel
     */
    fun getData(payOrderCreateModel: PayOrderCreateModel)
}
