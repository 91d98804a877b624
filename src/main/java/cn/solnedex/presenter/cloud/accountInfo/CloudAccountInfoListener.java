/*
 * Receives account information results through getData, while progress and error callbacks come
 * from BaseListener.
 */
package cn.solnedex.presenter.cloud.accountInfo;

import cn.solnedex.model.account.cloud.CloudAccountInfoModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudAccountInfoListener extends BaseListener {
    void getData(CloudAccountInfoModel cloudAccountInfoModel);
}
