/*
 * Receives the card details result on top of the shared start, finish and error callbacks.
 */
package com.dorrotix.repayment.presenter.repayment.cardInfo;

import com.dorrotix.repayment.model.repayment.CardInfoModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface CardInfoListener extends BaseListener {
    void getData(CardInfoModel result);

}
