/*
 * Declares one query whose only argument is the memberId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 我的钱包
 */
public interface WalletPresenter extends BasePresenter {
    void wallet(String memberId);
}
