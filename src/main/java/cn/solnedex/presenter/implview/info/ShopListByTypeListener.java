package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.ShopListByTypeModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ShopListByTypeModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface ShopListByTypeListener extends BaseListener {
    void getData(ShopListByTypeModel shopListByTypeModel);
}
