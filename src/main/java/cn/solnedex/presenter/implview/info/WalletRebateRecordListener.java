package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.WalletRebateRecordModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the WalletRebateRecordModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface WalletRebateRecordListener extends BaseListener {
    void getData(WalletRebateRecordModel walletRebateRecordModel);
}
