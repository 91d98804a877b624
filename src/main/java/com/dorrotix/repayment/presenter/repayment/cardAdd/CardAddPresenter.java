/*
 * Starts a card-add request whose fields are all carried in one map.
 */
package com.dorrotix.repayment.presenter.repayment.cardAdd;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface CardAddPresenter extends BasePresenter {

    void cardAdd(Map<String, Object> map);
}
