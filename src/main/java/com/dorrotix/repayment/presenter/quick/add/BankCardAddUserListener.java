/*
 * Receives the BankCardAddUserModel from a successful bank card add request, plus BaseListener
 * callbacks.
 */
package com.dorrotix.repayment.presenter.quick.add;

import com.dorrotix.repayment.model.BankCardQuick.BankCardAddUserModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BankCardAddUserListener extends BaseListener {

    void getData(BankCardAddUserModel bankCardAddModel);
}
