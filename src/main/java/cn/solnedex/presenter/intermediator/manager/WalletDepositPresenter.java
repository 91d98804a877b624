/*
 * A presenter contract with a single call, walletDeposit, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 钱包提现
 */
public interface WalletDepositPresenter extends BasePresenter {
    void walletDeposit(Map<String, Object> params);
}
