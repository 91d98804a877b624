/*
 * Declares the one shopType call, which takes a parameter map, on top of BasePresenter.
 */
package cn.solnedex.presenter.setUpShop.shopType;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface ShopTypePresenter extends BasePresenter {
    //获取商圈分类
    void shopType(Map<String, Object> map);
}
