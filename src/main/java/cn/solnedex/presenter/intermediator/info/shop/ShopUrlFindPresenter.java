/*
 * Declares one lookup whose only argument is a goodsNo string.
 */
package cn.solnedex.presenter.intermediator.info.shop;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 查询商家地址
 */
public interface ShopUrlFindPresenter extends BasePresenter {
    void shopUrlFind(String goodsNo);
}
