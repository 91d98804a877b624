/*
 * Sign-request callback; getData receives the CloudSignModel on the main thread.
 */
package cn.solnedex.presenter.cloud.sign;

import cn.solnedex.model.account.cloud.CloudSignModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudSignListener extends BaseListener {
    void getData(CloudSignModel model);
}
