/*
 * Deposit-record callback; getData receives the DepositRecordModel on the main thread.
 */
package cn.solnedex.presenter.cloud.depositRecord;

import cn.solnedex.model.account.cloud.DepositRecordModel;
import cn.solnedex.presenter.BaseListener;

public interface DepositRecordListener extends BaseListener {
    void getData(DepositRecordModel model);
}
