/*
 * Callback for the bind request; getData receives the bind response model on success.
 */
package cn.solnedex.presenter.cloud.bankCardBind;

import cn.solnedex.model.account.cloud.CloudBankCardBindModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudBankCardBindListener extends BaseListener {
    void getData(CloudBankCardBindModel cloudBankCardBindModel);
}
