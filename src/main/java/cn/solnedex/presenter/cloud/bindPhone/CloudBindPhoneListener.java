/*
 * Callback for the bind-phone request; getData receives the response model on success.
 */
package cn.solnedex.presenter.cloud.bindPhone;

import cn.solnedex.model.account.cloud.CloudBindPhoneModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudBindPhoneListener extends BaseListener {
    void getData(CloudBindPhoneModel cloudBindPhoneModel);
}
