/*
 * Entry point a view calls to trigger the VIP info request.
 */
package com.dorrotix.repayment.presenter.vip.info;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface VipInfoPresenter extends BasePresenter {

    void vipInfo();
}
