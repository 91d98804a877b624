/*
 * Listener for the batch delete call; getData receives the ShopCarDeleteBatchModel once
 * onRequestFinish has been called.
 */
package cn.solnedex.presenter.shopCar.delBatch;

import cn.solnedex.model.shopcar.ShopCarDeleteBatchModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopCarDelBatchListener extends BaseListener {
    void getData(ShopCarDeleteBatchModel shopCarDeleteBatchModel);
}
