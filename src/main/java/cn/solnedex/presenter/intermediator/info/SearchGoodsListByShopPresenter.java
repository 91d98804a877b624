/*
 * A one-method contract; the search criteria arrive as a map named searchParamsModel.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 根据商家搜索商品
 */
public interface SearchGoodsListByShopPresenter extends BasePresenter {
    void searchGoodsListByShop(Map<String, Object> searchParamsModel);
}
