/*
 * Receives the card-add reply; its other callbacks are inherited from BaseListener.
 */
package com.dorrotix.repayment.presenter.repayment.cardAdd;

import com.dorrotix.repayment.model.repayment.CardAddModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface CardAddListener extends BaseListener {

    void getData(CardAddModel addModel);
}
