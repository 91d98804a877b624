package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the CommonManagerModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface BankCardDeleteListener extends BaseListener {
    void getData(CommonManagerModel commonManagerModel);
}
