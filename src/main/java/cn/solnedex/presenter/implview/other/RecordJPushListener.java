package cn.solnedex.presenter.implview.other;

import cn.solnedex.model.info.RecordJPushModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the RecordJPushModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface RecordJPushListener extends BaseListener {
    void getData(RecordJPushModel recordJPushModel);
}
