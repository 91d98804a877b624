package com.dorrotix.repayment.presenter.appraisal.authSmsCheck;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface AuthSmsCheckPresenter extends BasePresenter{

    /**
     * Only bodyParams are sent, and the API call receives them as given.
     */
    void authSmsCheck(Map<String, Object> bodyParams);

}
