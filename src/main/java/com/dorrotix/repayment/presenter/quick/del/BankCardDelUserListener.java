/*
 * Callback contract for the card-deletion result, adding getData for the returned
 * BankCardDelUserModel.
 */
package com.dorrotix.repayment.presenter.quick.del;

import com.dorrotix.repayment.model.BankCardQuick.BankCardDelUserModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BankCardDelUserListener extends BaseListener {
    void getData(BankCardDelUserModel bankCardDelUserModel);
}
