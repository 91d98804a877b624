package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.PayCardDeleteModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PayCardDeleteModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PayCardDeleteListener extends BaseListener {
    void getData(PayCardDeleteModel payCardDeleteModel);
}
