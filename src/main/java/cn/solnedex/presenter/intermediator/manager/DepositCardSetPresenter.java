/*
 * A presenter contract with a single call, depositCardSetManager, that takes its parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 设置提现卡
 */
public interface DepositCardSetPresenter extends BasePresenter {
    void depositCardSetManager(Map<String, Object> params);
}
