package com.dorrotix.repayment.presenter.repayment.cardList;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface CardListPresenter extends BasePresenter {

    /**
     * Asks for the member's cards of one channel type.
     */
    void cardList(String memberId, String channelType);

}
