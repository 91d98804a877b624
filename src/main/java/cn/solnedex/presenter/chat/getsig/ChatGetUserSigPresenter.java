/*
 * Declares the user signature request, taking one ChatGetUserSigVo as its parameter.
 */
package cn.solnedex.presenter.chat.getsig;

import cn.solnedex.model.chat.ChatGetUserSigVo;
import cn.solnedex.presenter.BasePresenter;

/**
 * 获取消息签名模块
 */
public interface ChatGetUserSigPresenter extends BasePresenter {
	void chatGetUserSig(ChatGetUserSigVo param);
}
