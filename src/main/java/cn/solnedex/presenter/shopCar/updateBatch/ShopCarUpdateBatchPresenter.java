package cn.solnedex.presenter.shopCar.updateBatch;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Updates several shop car entries at once (idList with their checked state).
 */
public interface ShopCarUpdateBatchPresenter extends BasePresenter {
    void shopCarUpdateBatch(Map<String, Object> params);
}
