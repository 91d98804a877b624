/*
 * Presenter contract declaring one withdrawal state query by order number and type.
 */
package cn.solnedex.presenter.platformVip.withdrawalstate;

import cn.solnedex.presenter.BasePresenter;

public interface WithdrawalStatePresenter extends BasePresenter {

    /***
     * 提现状态
     */
    void withdrawalState(String orderNo, String withdrawalType);
}
