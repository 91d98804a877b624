/*
 * A presenter contract with a single call, payCardList, that takes a member id and a gateway
 * string.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 支付卡列表
 */
public interface PayCardListPresenter extends BasePresenter {
    void payCardList(String memberId, String gateway);
}
