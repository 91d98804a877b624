package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.IntegralListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the IntegralListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface IntegralListListener extends BaseListener {
    void getData(IntegralListModel integralListModel);
}
