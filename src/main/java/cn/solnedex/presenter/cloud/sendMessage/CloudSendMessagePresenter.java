/*
 * Entry point for the send-message request, whose parameters come as a map.
 */
package cn.solnedex.presenter.cloud.sendMessage;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudSendMessagePresenter extends BasePresenter {
    void cloudSendMessage(Map<String, Object> map);
}
