/*
 * Presenter contract for sending a payment confirmation with a parameter map.
 */
package com.dorrotix.repayment.presenter.quick.confirm;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PayConfirmPresenter extends BasePresenter {
    void payConfirm(Map<String, Object> map);
}
