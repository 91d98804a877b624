package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.PayCardBindConfirmModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PayCardBindConfirmModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PayCardBindConfirmListener extends BaseListener {
    void getData(PayCardBindConfirmModel payCardBindConfirmModel);
}
