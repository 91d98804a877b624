package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.ConfirmPayByAccountModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the ConfirmPayByAccountModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface ConfirmPayByAccountListener extends BaseListener {
    void getData(ConfirmPayByAccountModel confirmPayByAccountModel);
}
