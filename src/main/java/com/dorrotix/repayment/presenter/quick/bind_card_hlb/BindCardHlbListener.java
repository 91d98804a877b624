/*
 * Callback contract for the card-binding result, adding getData for the returned BindCardHlbModel.
 */
package com.dorrotix.repayment.presenter.quick.bind_card_hlb;

import com.dorrotix.repayment.model.quick.BindCardHlbModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BindCardHlbListener extends BaseListener {
    void getData(BindCardHlbModel bindCardHlbModel);
}
