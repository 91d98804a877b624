package com.dorrotix.repayment.presenter.appraisal.authSms;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface AuthSmsPresenter extends BasePresenter{

    /**
     * Takes bodyParams only, so this request carries no query parameter map.
     */
    void authSms(Map<String, Object> bodyParams);

}
