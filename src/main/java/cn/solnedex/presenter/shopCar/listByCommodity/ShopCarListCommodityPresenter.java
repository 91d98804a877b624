package cn.solnedex.presenter.shopCar.listByCommodity;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ShopCarListCommodityPresenter extends BasePresenter {
    /**
     * The implementation names these two maps params and query, and their order must be kept.
     */
    void shopCarListCommodity(Map<String, Object> pathmap, Map<String, Object> params);
}
