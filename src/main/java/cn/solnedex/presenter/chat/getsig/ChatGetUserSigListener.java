/*
 * Callback contract for the user signature request, adding getData for its model to BaseListener.
 */
package cn.solnedex.presenter.chat.getsig;

import cn.solnedex.model.chat.ChatGetUserSigModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 获取消息签名模块
 */
public interface ChatGetUserSigListener extends BaseListener {
    void getData(ChatGetUserSigModel model);
}
