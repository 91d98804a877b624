/*
 * Success callback for the SMS check request, receiving the AuthSmsCheckModel; errors arrive
 * through BaseListener's showError.
 */
package com.dorrotix.repayment.presenter.appraisal.authSmsCheck;

import com.dorrotix.repayment.model.appraisal.AuthSmsCheckModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface AuthSmsCheckListener extends BaseListener{

    void getData(AuthSmsCheckModel authSmsCheckModel);

}
