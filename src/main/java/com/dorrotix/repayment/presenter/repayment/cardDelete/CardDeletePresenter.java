/*
 * Starts deleting a card, identified by card id and member id.
 */
package com.dorrotix.repayment.presenter.repayment.cardDelete;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface CardDeletePresenter extends BasePresenter {

    void cardDelete(Integer id, String memberId);
}
