/*
 * Declares one list query keyed by a single memberId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 银行卡列表
 */
public interface BankCardListPresenter extends BasePresenter {
    void bankCardList(String memberId);
}
