/*
 * Callback for the recharge-record request; getData receives the parsed model after
 * onRequestFinish.
 */
package cn.solnedex.presenter.balance.rechargeRecord;

import cn.solnedex.model.balance.BalanceRechargeRecordModel;
import cn.solnedex.presenter.BaseListener;

public interface BalanceRechargeRecordListener extends BaseListener {
    void getData(BalanceRechargeRecordModel rechargeRecordModel);
}
