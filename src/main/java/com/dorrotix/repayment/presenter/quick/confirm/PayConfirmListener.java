/*
 * Callback contract for the payment-confirmation result, adding getData for the PayConfirmModel.
 */
package com.dorrotix.repayment.presenter.quick.confirm;

import com.dorrotix.repayment.model.quick.PayConfirmModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PayConfirmListener extends BaseListener {
    void getData(PayConfirmModel payConfirmModel);
}
