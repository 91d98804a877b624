/*
 * Presenter contract for submitting an order-creation request from a parameter map.
 */
package cn.solnedex.presenter.setUpShop.openShopOrderCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface OpenShopOrderCreatePresenter extends BasePresenter{
    void openShopOrderCreate(Map<String,Object> map);

}
