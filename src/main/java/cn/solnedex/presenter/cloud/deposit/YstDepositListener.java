/*
 * Deposit-request callback on the main thread; getData receives the returned CloudDepositModel.
 */
package cn.solnedex.presenter.cloud.deposit;

import cn.solnedex.model.account.cloud.CloudDepositModel;
import cn.solnedex.presenter.BaseListener;

public interface YstDepositListener extends BaseListener {
    void getData(CloudDepositModel model);
}
