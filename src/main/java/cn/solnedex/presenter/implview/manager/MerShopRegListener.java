package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.newApi.manager.MerShopRegModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the MerShopRegModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface MerShopRegListener extends BaseListener {
    void getData(MerShopRegModel merShopRegModel);
}
