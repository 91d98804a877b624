package com.dorrotix.repayment.presenter.appraisal.authSms;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface AuthSmsPresenter extends BasePresenter{

    /**
     * Takes headers only, so this request carries no parameter map.
     */
    void authSms(Map<String, Object> headers);

}
