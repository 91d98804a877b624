package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.ConfirmPayModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ConfirmPayModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface ConfirmPayListener extends BaseListener {
    void getData(ConfirmPayModel confirmPayModel);
}
