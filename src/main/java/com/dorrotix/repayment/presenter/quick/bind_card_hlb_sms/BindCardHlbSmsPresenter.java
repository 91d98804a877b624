/*
 * Presenter contract for starting the card-binding SMS request with a parameter map.
 */
package com.dorrotix.repayment.presenter.quick.bind_card_hlb_sms;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface BindCardHlbSmsPresenter extends BasePresenter {
    void bindCardHlbSms(Map<String, Object> map);

}
