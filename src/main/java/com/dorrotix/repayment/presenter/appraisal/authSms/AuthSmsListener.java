/*
 * Receives the AuthSmsModel result of the authentication SMS request, plus the shared BaseListener
 * callbacks.
 */
package com.dorrotix.repayment.presenter.appraisal.authSms;

import com.dorrotix.repayment.model.appraisal.AuthSmsModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface AuthSmsListener extends BaseListener{

    void getData(AuthSmsModel authSmsModel);

}
