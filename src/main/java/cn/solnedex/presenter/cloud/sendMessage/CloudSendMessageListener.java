/*
 * Send-message callback; getData receives the CloudSendMessageModel on the main thread.
 */
package cn.solnedex.presenter.cloud.sendMessage;

import cn.solnedex.model.account.cloud.CloudSendMessageModel;
import cn.solnedex.presenter.BaseListener;

public interface CloudSendMessageListener extends BaseListener {
    void getData(CloudSendMessageModel model);
}
