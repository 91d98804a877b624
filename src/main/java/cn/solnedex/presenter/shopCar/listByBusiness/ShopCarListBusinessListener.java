/*
 * Listener for the store-based cart listing; getData receives the ShopCarListBusinessModel on the
 * Android main thread.
 */
package cn.solnedex.presenter.shopCar.listByBusiness;

import cn.solnedex.model.shopcar.ShopCarListBusinessModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopCarListBusinessListener extends BaseListener {
    void getData(ShopCarListBusinessModel model);
}
