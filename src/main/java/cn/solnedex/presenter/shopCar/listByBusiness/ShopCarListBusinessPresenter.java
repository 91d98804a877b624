/*
 * Declares the cart listing call, which takes only a store ID.
 */
package cn.solnedex.presenter.shopCar.listByBusiness;

import cn.solnedex.presenter.BasePresenter;

public interface ShopCarListBusinessPresenter extends BasePresenter {
    void shopCarListBusiness(String storeId);
}
