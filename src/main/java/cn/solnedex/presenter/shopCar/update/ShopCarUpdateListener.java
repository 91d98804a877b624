package cn.solnedex.presenter.shopCar.update;

import cn.solnedex.model.shopcar.ShopCarUpdateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the update result on the main thread, right after onRequestFinish.
 */
public interface ShopCarUpdateListener extends BaseListener {
    void getData(ShopCarUpdateModel shopCarUpdateModel);
}
