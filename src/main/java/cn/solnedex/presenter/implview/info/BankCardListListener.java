package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.BankCardListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the BankCardListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface BankCardListListener extends BaseListener {
    void getData(BankCardListModel bankCardListModel);
}
