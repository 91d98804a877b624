package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.BalanceInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the BalanceInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface BalanceInfoListener extends BaseListener {
    void getData(BalanceInfoModel balanceInfoModel);
}
