/*
 * Declares the chatIsService request, which takes a single ChatIsServiceVo parameter.
 */
package cn.solnedex.presenter.chat.isservice;

import cn.solnedex.model.chat.ChatIsServiceVo;
import cn.solnedex.presenter.BasePresenter;

/**
 * 是否是新服务接口
 */
public interface ChatIsServicePresenter extends BasePresenter {
    void chatIsService(ChatIsServiceVo param);
}
