/*
 * Starts a balance repayment request described entirely by a key-value map.
 */
package com.dorrotix.repayment.presenter.repayment.blanceRepay;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface BalanceRepayPresenter extends BasePresenter{

    void balanceRepay(Map<String, Object> map);
}
