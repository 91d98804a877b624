/*
 * Callback contract for the chatIsService request, adding getData for its model to BaseListener.
 */
package cn.solnedex.presenter.chat.isservice;

import cn.solnedex.model.chat.ChatIsServiceModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 是否是新的服务商
 */
public interface ChatIsServiceListener extends BaseListener {
    void getData(ChatIsServiceModel model);
}
