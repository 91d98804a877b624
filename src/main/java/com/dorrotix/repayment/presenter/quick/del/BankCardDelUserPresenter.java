/*
 * Presenter contract that starts deletion of a bank card by its id.
 */
package com.dorrotix.repayment.presenter.quick.del;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface BankCardDelUserPresenter extends BasePresenter {
    void bankCardDel(Integer id);
}
