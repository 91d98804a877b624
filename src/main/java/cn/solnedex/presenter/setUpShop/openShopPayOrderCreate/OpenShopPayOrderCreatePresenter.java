/*
 * Presenter contract for submitting a payment-order creation request from a parameter map.
 */
package cn.solnedex.presenter.setUpShop.openShopPayOrderCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface OpenShopPayOrderCreatePresenter extends BasePresenter{
    void openShopPayOrderCreate(Map<String,Object> map);

}
