/*
 * Declares the presenter call that sends an add-to-cart request from a parameter map.
 */
package cn.solnedex.presenter.shopCar.add;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface AddGoodsToShopCarPresenter extends BasePresenter {
    void addGoodsToShopCar(Map<String, Object> params);
}
