package com.dorrotix.repayment.presenter.repayment.balance;

import com.dorrotix.repayment.presenter.BasePresenter;

/**
 * Starts an asynchronous balance request keyed by member id.
 */
public interface BalancePresenter extends BasePresenter {

    void balance(String memberId);
}
