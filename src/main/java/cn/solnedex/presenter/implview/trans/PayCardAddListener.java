package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.PayCardAddModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PayCardAddModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PayCardAddListener extends BaseListener {
    void getData(PayCardAddModel payCardAddModel);
}
