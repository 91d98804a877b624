/*
 * Contract for requesting the details of one card by its card number.
 */
package com.dorrotix.repayment.presenter.repayment.cardInfo;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface CardInfoPresenter extends BasePresenter {

    void cardInfo(String cardNo);

}
