/*
 * Receives the card update reply in addition to the shared start, finish and error callbacks.
 */
package com.dorrotix.repayment.presenter.repayment.cardInfoUpdate;

import com.dorrotix.repayment.model.repayment.CardInfoUpdateModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface CardInfoUpdateListener extends BaseListener {
    void getData(CardInfoUpdateModel result);

}
