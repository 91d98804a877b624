/*
 * Callback a caller implements to receive the AccountRechargeModel returned by the API, plus
 * BaseListener's callbacks.
 */
package cn.solnedex.presenter.implview.manager

import cn.solnedex.model.manager.AccountRechargeModel
import cn.solnedex.presenter.BaseListener

interface AccountRechargeListener : BaseListener {
    /**
     * 获取接口返回的数据
     *
     * @param accountRechargeModel
     */
    fun getData(accountRechargeModel: AccountRechargeModel)
}
