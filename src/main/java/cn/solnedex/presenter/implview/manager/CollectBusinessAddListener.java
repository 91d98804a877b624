package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.CollectBusinessAddModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CollectBusinessAddModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CollectBusinessAddListener extends BaseListener {
    void getData(CollectBusinessAddModel collectBusinessAddModel);
}
