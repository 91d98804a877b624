package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.CollectCommodityStateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CollectCommodityStateModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CollectStateListener extends BaseListener {
    void getData(CollectCommodityStateModel collectCommodityStateModel);
}
