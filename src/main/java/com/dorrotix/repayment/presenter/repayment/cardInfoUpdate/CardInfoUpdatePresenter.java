/*
 * Contract for sending a card update as a map of named parameters.
 */
package com.dorrotix.repayment.presenter.repayment.cardInfoUpdate;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface CardInfoUpdatePresenter extends BasePresenter {

    void cardInfoUpdate(Map<String, Object> params);

}
