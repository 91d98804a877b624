package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.WalletRecordModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the WalletRecordModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface WalletRecordListener extends BaseListener {
    void getData(WalletRecordModel walletRecordModel);
}
