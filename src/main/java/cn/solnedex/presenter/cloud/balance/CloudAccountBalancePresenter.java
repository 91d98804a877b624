/*
 * Contract for requesting the cloud account balance from a parameter map.
 */
package cn.solnedex.presenter.cloud.balance;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudAccountBalancePresenter extends BasePresenter {
    void cloudAccountBalance(Map<String, Object> params);
}
