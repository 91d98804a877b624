/*
 * Callback for the unbind request; getData receives the unbind response model when it succeeds.
 */
package cn.solnedex.presenter.cloud.bankCardUnbind;

import cn.solnedex.model.account.cloud.CloudBankCardUnbindModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudBankCardUnbindListener extends BaseListener {
    void getData(CloudBankCardUnbindModel cloudBankCardUnbindModel);
}
