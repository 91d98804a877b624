/*
 * Receives balance results through getData, while progress and error callbacks come from
 * BaseListener.
 */
package cn.solnedex.presenter.cloud.balance;

import cn.solnedex.model.account.cloud.CloudAccountBalanceModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudAccountBalanceListener extends BaseListener {
    void getData(CloudAccountBalanceModel cloudAccountBalanceModel);
}
