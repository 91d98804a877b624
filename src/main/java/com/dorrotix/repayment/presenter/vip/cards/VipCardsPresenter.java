/*
 * Declares the parameterless request for VIP cards.
 */
package com.dorrotix.repayment.presenter.vip.cards;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface VipCardsPresenter extends BasePresenter {
    void vipCards();
}
