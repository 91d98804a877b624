package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.SpeedConfirmPayModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SpeedConfirmPayModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SpeedConfirmPayListener extends BaseListener {
    void getData(SpeedConfirmPayModel speedConfirmPayModel);
}
