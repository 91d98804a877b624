/*
 * Receives the member's card list in addition to the shared start, finish and error callbacks.
 */
package com.dorrotix.repayment.presenter.repayment.cardList;

import com.dorrotix.repayment.model.repayment.CardListModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface CardListListener extends BaseListener {
    void getData(CardListModel result);

}
