/*
 * Callback a caller implements to receive the RefundApplyModel returned by the API, plus
 * BaseListener's callbacks.
 */
package cn.solnedex.presenter.implview.manager

import cn.solnedex.model.manager.RefundApplyModel
import cn.solnedex.presenter.BaseListener

interface RefundApplyListener : BaseListener {
    /**
     * 获取接口返回的数据
     *
     * @param refundApplyModel
     */
    fun getData(refundApplyModel: RefundApplyModel)
}
