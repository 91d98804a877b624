/*
 * The call a screen makes to start shop authorisation with a ShopAuthVo.
 */
package cn.solnedex.presenter.setUpShop.auth;

import cn.solnedex.model.setUpShop.ShopAuthVo;
import cn.solnedex.presenter.BasePresenter;

public interface ShopAuthPresenter extends BasePresenter {
    void shopAuth(ShopAuthVo uuid);
}
