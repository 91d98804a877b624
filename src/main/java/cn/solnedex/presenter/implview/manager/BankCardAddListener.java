package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.newApi.manager.BankCardAddModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the BankCardAddModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface BankCardAddListener extends BaseListener {
    void getData(BankCardAddModel bankCardAddModel);
}
