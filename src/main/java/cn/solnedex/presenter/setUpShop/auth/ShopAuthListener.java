/*
 * Callbacks for the shop auth request, adding getData for the ShopAuthModel.
 */
package cn.solnedex.presenter.setUpShop.auth;

import cn.solnedex.model.setUpShop.ShopAuthModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopAuthListener extends BaseListener {
    void getData(ShopAuthModel shopAuthModel);
}
