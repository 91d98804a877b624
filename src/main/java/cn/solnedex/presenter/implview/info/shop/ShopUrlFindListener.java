package cn.solnedex.presenter.implview.info.shop;

import cn.solnedex.model.info.shop.ShopUrlFindModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ShopUrlFindModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface ShopUrlFindListener extends BaseListener {
    void getData(ShopUrlFindModel shopUrlFindModel);
}
