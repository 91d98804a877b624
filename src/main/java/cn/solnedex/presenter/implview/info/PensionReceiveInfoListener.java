package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.PensionReceiveInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PensionReceiveInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PensionReceiveInfoListener extends BaseListener {
    void getData(PensionReceiveInfoModel pensionReceiveInfoModel);
}
