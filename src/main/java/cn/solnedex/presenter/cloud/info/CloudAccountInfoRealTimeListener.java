/*
 * Real-time account info callback; getData receives the CloudAccountInfoRealTimeModel on the main
 * thread.
 */
package cn.solnedex.presenter.cloud.info;

import cn.solnedex.model.account.cloud.CloudAccountInfoRealTimeModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudAccountInfoRealTimeListener extends BaseListener {
    void getData(CloudAccountInfoRealTimeModel model);
}
