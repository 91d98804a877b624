package com.dorrotix.repayment.presenter.repayment.sendSms;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface SendSmsPresenter extends BasePresenter {
    /**
     * Starts the request. The params are passed to the service unchanged.
     */
    void sendSms(Map<String,Object> params);
}
