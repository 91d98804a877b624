package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.SpeedCreateOrderModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SpeedCreateOrderModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SpeedCreateOrderListener extends BaseListener {
    void getData(SpeedCreateOrderModel speedCreateOrderModel);
}
