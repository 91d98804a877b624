package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.IntegralTotalModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the IntegralTotalModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface IntegralTotalListener extends BaseListener {
    void getData(IntegralTotalModel integralTotalModel);
}
