package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.PayQuickSMSModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PayQuickSMSModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PaySMSCodeSendListener extends BaseListener {
    void getData(PayQuickSMSModel payQuickSMSModel);
}
