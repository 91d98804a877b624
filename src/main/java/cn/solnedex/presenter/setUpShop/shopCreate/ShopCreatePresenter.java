package cn.solnedex.presenter.setUpShop.shopCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * File Description: 开店
 */


public interface ShopCreatePresenter extends BasePresenter{

    //开店
    void shopCreate(Map<String, Object> map);
}
