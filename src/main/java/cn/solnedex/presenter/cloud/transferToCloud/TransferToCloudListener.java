/*
 * Callback for the transfer-to-cloud request; getData receives the parsed reply once the request
 * has finished.
 */
package cn.solnedex.presenter.cloud.transferToCloud;

import cn.solnedex.model.account.cloud.TransferToCloudModel;
import cn.solnedex.presenter.BaseListener;

public interface TransferToCloudListener extends BaseListener {

    public void getData(TransferToCloudModel cloudModel);


}
