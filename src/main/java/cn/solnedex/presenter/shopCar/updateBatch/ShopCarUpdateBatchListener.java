package cn.solnedex.presenter.shopCar.updateBatch;

import cn.solnedex.model.shopcar.ShopCarUpdateBatchModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the batch update result on the main thread, right after onRequestFinish.
 */
public interface ShopCarUpdateBatchListener extends BaseListener {
    void getData(ShopCarUpdateBatchModel shopCarUpdateBatchModel);
}
