/*
 * Callback that receives the account info returned by the cloud verify check, after the request
 * finishes.
 */
package cn.solnedex.presenter.cloud.verifycheck;

import cn.solnedex.model.account.cloud.CloudAccountInfoModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudVerifyCheckListener extends BaseListener {

    public void getData(CloudAccountInfoModel model);
}
