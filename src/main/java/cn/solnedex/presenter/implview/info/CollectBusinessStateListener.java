package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.CollectBusinessStateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CollectBusinessStateModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CollectBusinessStateListener extends BaseListener {
    void getData(CollectBusinessStateModel collectBusinessStateModel);
}
