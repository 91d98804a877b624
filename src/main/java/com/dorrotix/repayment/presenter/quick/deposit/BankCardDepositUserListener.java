/*
 * Callback contract for the deposit request: besides the BaseListener callbacks, it receives the
 * BankCardDepositUserModel delivered on success.
 */
package com.dorrotix.repayment.presenter.quick.deposit;

import com.dorrotix.repayment.model.BankCardQuick.BankCardDepositUserModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BankCardDepositUserListener extends BaseListener {

    void getData(BankCardDepositUserModel bankCardDepositUserModel);

}
