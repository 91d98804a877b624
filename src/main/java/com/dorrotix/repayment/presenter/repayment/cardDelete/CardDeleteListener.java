/*
 * Receives the card-delete reply; its start, finish and error callbacks come from BaseListener.
 */
package com.dorrotix.repayment.presenter.repayment.cardDelete;

import com.dorrotix.repayment.model.repayment.CardDeleteModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface CardDeleteListener extends BaseListener {

    void getData(CardDeleteModel cardDeleteModel);
}
