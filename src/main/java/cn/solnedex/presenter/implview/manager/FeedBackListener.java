package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.FeedBackModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the FeedBackModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface FeedBackListener extends BaseListener {
    void getData(FeedBackModel feedBackModel);
}
