package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.OrderUpgradeCreateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the OrderUpgradeCreateModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface OrderUpgradeCreateListener extends BaseListener {
    void getData(OrderUpgradeCreateModel orderUpgradeCreateModel);
}
