/*
 * Declares one query whose only argument is a goodsNo string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 商家信息
 */
public interface ShopInfoPresenter extends BasePresenter {
    void shopInfo(String goodsNo);
}
