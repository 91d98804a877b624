/*
 * Contract for triggering a payment SMS code request from a string-keyed parameter map.
 */
package com.dorrotix.repayment.presenter.quick.sms_code;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PaySmsCodePresenter extends BasePresenter {

    void paySmsCode(Map<String, Object> map);

}
