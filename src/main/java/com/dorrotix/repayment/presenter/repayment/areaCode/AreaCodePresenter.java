package com.dorrotix.repayment.presenter.repayment.areaCode;

import com.dorrotix.repayment.presenter.BasePresenter;

/**
 * Starts an asynchronous city code lookup for the given channel type.
 */
public interface AreaCodePresenter extends BasePresenter {

    void areaCode(String channelType);
}
