package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.CollectBusinessListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CollectBusinessListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface CollectBusinessListListener extends BaseListener {
    void getData(CollectBusinessListModel collectBusinessListModel);
}
