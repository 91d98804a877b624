/*
 * Presenter contract for loading shop information by id.
 */
package cn.solnedex.presenter.setUpShop.shopinfoall;

import cn.solnedex.presenter.BasePresenter;

public interface OpenShopInfoListPresenter extends BasePresenter{
    void openShopInfoList(String id);

}
