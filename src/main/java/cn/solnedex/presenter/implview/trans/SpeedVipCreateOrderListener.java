package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.SpeedVipCreateOederModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SpeedVipCreateOederModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SpeedVipCreateOrderListener extends BaseListener {
    void getData(SpeedVipCreateOederModel speedVipCreateOederModel);
}
