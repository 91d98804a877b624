/*
 * Presenter contract for loading payment-order details by id.
 */
package cn.solnedex.presenter.setUpShop.openShopPayOrderDetails;

import cn.solnedex.presenter.BasePresenter;

public interface OpenShopPayOrderDetailsPresenter extends BasePresenter{
    void openShopPayOrderDetails(String id);
}
