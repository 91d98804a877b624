/*
 * Entry point for a deposit request, taking its parameters as a map.
 */
package cn.solnedex.presenter.cloud.deposit;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface YstDepositPresenter extends BasePresenter {
    void ystDeposit(Map<String, Object> map);
}
