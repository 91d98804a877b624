/*
 * Contract for requesting the user's bank card list with no arguments.
 */
package com.dorrotix.repayment.presenter.quick.list;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface BankCardListUserPresenter extends BasePresenter{

    void bankCardList();

}
