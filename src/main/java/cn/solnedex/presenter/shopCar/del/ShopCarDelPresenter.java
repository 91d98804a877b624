/*
 * Declares the single cart-item delete call, which takes a parameter map.
 */
package cn.solnedex.presenter.shopCar.del;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ShopCarDelPresenter extends BasePresenter {
    void shopCarDel(Map<String, Object> params);
}
