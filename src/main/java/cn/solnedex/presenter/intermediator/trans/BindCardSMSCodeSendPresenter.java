/*
 * A presenter contract with a single call, sendBindCardSMSCode, that takes its request parameters
 * as a string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 发送绑卡短信验证码
 */
public interface BindCardSMSCodeSendPresenter extends BasePresenter {
    void sendBindCardSMSCode(Map<String, Object> parame);
}
