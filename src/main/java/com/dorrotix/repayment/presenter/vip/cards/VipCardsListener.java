/*
 * Adds to the BaseListener callbacks a getData method that receives the VIP cards response.
 */
package com.dorrotix.repayment.presenter.vip.cards;

import com.dorrotix.repayment.model.vip.VipCardsModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface VipCardsListener extends BaseListener {
    void getData(VipCardsModel vipCardsModel);
}
