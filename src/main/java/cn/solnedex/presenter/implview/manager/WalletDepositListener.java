package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.newApi.manager.WalletDepositModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the WalletDepositModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface WalletDepositListener extends BaseListener {
    void getData(WalletDepositModel walletDepositModel);
}
