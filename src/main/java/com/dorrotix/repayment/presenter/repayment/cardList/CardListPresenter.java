package com.dorrotix.repayment.presenter.repayment.cardList;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface CardListPresenter extends BasePresenter {

    /**
     * Asks for one page; pageNo is passed as a string.
     */
    void cardList(String userId, String pageNo);

}
