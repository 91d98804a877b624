/*
 * Declares one query keyed only by the bizUserId string, with no map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 查询用户余额
 */
public interface BalanceInfoPresenter extends BasePresenter {
    void balanceInfo(String bizUserId);
}
