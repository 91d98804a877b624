/*
 * Callback for the apply request; getData receives the response model when the call succeeds.
 */
package cn.solnedex.presenter.cloud.bankCardApply;

import cn.solnedex.model.account.cloud.CloudBankCardApplyModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudBankCardApplyListener extends BaseListener {
    void getData(CloudBankCardApplyModel cloudBankCardApplyModel);
}
