package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.ShopInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ShopInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface ShopInfoListener extends BaseListener {
    void getData(ShopInfoModel shopInfoModel);
}
