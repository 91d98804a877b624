package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.RechargeRecordModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the RechargeRecordModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface RechargeRecordListener extends BaseListener {
    void getData(RechargeRecordModel rechargeRecordModel);
}
