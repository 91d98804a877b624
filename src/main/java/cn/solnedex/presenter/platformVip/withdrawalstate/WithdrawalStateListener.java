/*
 * Callback contract for the withdrawal state query, adding getData to the BaseListener callbacks.
 */
package cn.solnedex.presenter.platformVip.withdrawalstate;

import cn.solnedex.model.platformVip.WithdrawalStateModel;
import cn.solnedex.presenter.BaseListener;

public interface WithdrawalStateListener extends BaseListener {
    /***
     * 数据返回
     * @param model
     */
    void getData(WithdrawalStateModel model);
}
