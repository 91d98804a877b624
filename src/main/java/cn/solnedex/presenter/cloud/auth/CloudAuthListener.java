/*
 * Receives authentication results through getData, while progress and error callbacks come from
 * BaseListener.
 */
package cn.solnedex.presenter.cloud.auth;

import cn.solnedex.model.account.cloud.CloudAuthModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudAuthListener extends BaseListener {
    void getData(CloudAuthModel cloudAuthModel);
}
