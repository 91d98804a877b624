package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.OrderQuickCreateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the OrderQuickCreateModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface OrderQuickPayCreateListener extends BaseListener {
    void getData(OrderQuickCreateModel orderQuickCreateModel);
}
