package cn.solnedex.presenter.shopCar.update;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Updates one shop car entry (goods number or checked state).
 */
public interface ShopCarUpdatePresenter extends BasePresenter {
    void shopCarUpdate(Map<String, Object> params);
}
