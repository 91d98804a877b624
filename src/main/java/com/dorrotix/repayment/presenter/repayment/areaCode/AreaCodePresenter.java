package com.dorrotix.repayment.presenter.repayment.areaCode;

import com.dorrotix.repayment.presenter.BasePresenter;

/**
 * Starts an asynchronous city code lookup for the given area name.
 */
public interface AreaCodePresenter extends BasePresenter {

    void areaCode(String areaName);
}
