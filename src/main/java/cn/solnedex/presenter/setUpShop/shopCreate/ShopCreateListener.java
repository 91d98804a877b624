/*
 * Callback contract for shop creation: the BaseListener callbacks plus getData for the
 * ShopCreateModel.
 */
package cn.solnedex.presenter.setUpShop.shopCreate;

import cn.solnedex.model.setUpShop.ShopCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopCreateListener extends BaseListener {
    void getData(ShopCreateModel data);
}
