/*
 * Callback for the confirm-deposit request; getData receives the CloudConfirmDepositModel reply
 * after onRequestFinish.
 */
package cn.solnedex.presenter.cloud.ystConfirmDepositModel;

import cn.solnedex.model.account.cloud.CloudConfirmDepositModel;
import cn.solnedex.presenter.BaseListener;

public interface YstConfirmDepositListener extends BaseListener {

    public void getData(CloudConfirmDepositModel cloudConfirmDepositModel);

}
