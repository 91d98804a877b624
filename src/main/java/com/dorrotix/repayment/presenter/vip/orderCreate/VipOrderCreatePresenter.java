/*
 * Entry point a view calls to create a VIP order from a parameter map.
 */
package com.dorrotix.repayment.presenter.vip.orderCreate;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface VipOrderCreatePresenter extends BasePresenter {

    void vipOrderCreate(Map<String, Object> params);
}
