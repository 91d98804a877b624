/*
 * A one-method contract; searchShopList takes its criteria in a single map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 搜索商家
 */
public interface SearchShopListPresenter extends BasePresenter {
    void searchShopList(Map<String, Object> searchParamsModel);
}
