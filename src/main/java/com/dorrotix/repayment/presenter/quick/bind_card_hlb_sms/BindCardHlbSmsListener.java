/*
 * Callback contract for the card-binding SMS result, adding getData for the BindCardHlbSmsModel.
 */
package com.dorrotix.repayment.presenter.quick.bind_card_hlb_sms;

import com.dorrotix.repayment.model.quick.BindCardHlbSmsModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BindCardHlbSmsListener extends BaseListener {
    void getData(BindCardHlbSmsModel bindCardHlbSmsModel);
}
