/*
 * Listener for the single delete call; getData receives the ShopCarDeleteModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.shopCar.del;

import cn.solnedex.model.shopcar.ShopCarDeleteModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopCarDelListener extends BaseListener {
    void getData(ShopCarDeleteModel shopCarDeleteModel);
}
