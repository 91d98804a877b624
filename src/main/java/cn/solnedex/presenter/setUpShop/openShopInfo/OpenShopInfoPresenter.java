/*
 * The call that submits the shop-opening field map, which the implementation signs before sending.
 */
package cn.solnedex.presenter.setUpShop.openShopInfo;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface OpenShopInfoPresenter extends BasePresenter {
    void openShopInfo(Map<String,Object> map);
}
