/*
 * Receives the repayment reply; its start, finish and error callbacks come from BaseListener.
 */
package com.dorrotix.repayment.presenter.repayment.blanceRepay;

import com.dorrotix.repayment.model.repayment.BalanceRepayModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BalanceRepayListener extends BaseListener{

    void getData(BalanceRepayModel model);
}
