/*
 * Contract for starting the deposit request for one card id; results reach a
 * BankCardDepositUserListener.
 */
package com.dorrotix.repayment.presenter.quick.deposit;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface BankCardDepositUserPresenter extends BasePresenter {


    void bankCardDeposit(Integer id);


}
