/*
 * Receives the BalanceModel; its start, finish and error callbacks come from BaseListener.
 */
package com.dorrotix.repayment.presenter.repayment.balance;

import com.dorrotix.repayment.model.repayment.BalanceModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BalanceListener extends BaseListener {

    void getData(BalanceModel balanceModel);
}
