package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.CommonManagerTransModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CommonManagerTransModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SpeedSMSCodeListener extends BaseListener {
    void getData(CommonManagerTransModel commonManagerTransModel);
}
