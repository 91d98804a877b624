/*
 * A one-method contract; searchGoodsList receives its criteria as a map, not a model object.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 搜索商品
 */
public interface SearchGoodsListPresenter extends BasePresenter {
    void searchGoodsList(Map<String, Object> searchParamsModel);
}
