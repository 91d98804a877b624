package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.app.code.SmsCodeModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SmsCodeModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SmsCodeListener extends BaseListener {
    void getData(SmsCodeModel smsCodeModel);
}
