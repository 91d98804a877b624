/*
 * Declares one call that takes memberId and cardNo as two strings, with no map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 删除银行卡
 */
public interface BankCardDeletePresenter extends BasePresenter {
    void bankCardDeleteManager(String memberId, String cardNo);
}
