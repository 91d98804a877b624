package cn.solnedex.presenter.implview.trans;

import cn.solnedex.model.newApi.trans.PayCardListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the PayCardListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface PayCardListListener extends BaseListener {
    void getData(PayCardListModel payCardListModel);
}
