package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.WalletModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the WalletModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface WalletListener extends BaseListener {
    void getData(WalletModel walletModel);
}
