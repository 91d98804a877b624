package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.CollectBusinessCancelModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CollectBusinessCancelModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CollectBusinessCancelListener extends BaseListener {
    void getData(CollectBusinessCancelModel collectBusinessCancelModel);
}
