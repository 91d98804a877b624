/*
 * Callback contract for the SMS code request; getData receives the PaySmsCodeModel once the call
 * succeeds.
 */
package com.dorrotix.repayment.presenter.quick.sms_code;

import com.dorrotix.repayment.model.quick.PaySmsCodeModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PaySmsCodeListener extends BaseListener {

    void getData(PaySmsCodeModel paySmsCodeModel);
}
