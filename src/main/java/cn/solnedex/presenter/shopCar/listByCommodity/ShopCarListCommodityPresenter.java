/*
 * Declares the commodity cart listing call, which takes a query map and a body map separately.
 */
package cn.solnedex.presenter.shopCar.listByCommodity;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ShopCarListCommodityPresenter extends BasePresenter {
    void shopCarListCommodity(Map<String, Object> query, Map<String, Object> body);
}
