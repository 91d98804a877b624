/*
 * Receives payment order creation results through getData, while progress and error callbacks come
 * from BaseListener.
 */
package cn.solnedex.presenter.cloud.accountPayOrderCreate;

import cn.solnedex.model.account.cloud.CloudAccountPayOrderCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudAccountPayOrderCreateListener extends BaseListener {
    void getData(CloudAccountPayOrderCreateModel cloudAccountPayOrderCreateModel);
}
