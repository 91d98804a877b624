/*
 * Callback contract for the card list request; getData receives the BankCardListUserModel from a
 * successful fetch.
 */
package com.dorrotix.repayment.presenter.quick.list;

import com.dorrotix.repayment.model.quick.BankCardListUserModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BankCardListUserListener extends BaseListener {
    void getData(BankCardListUserModel bankCardListUserModel);
}
