/*
 * A presenter contract with a single call, sendPaySMSCode, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 发送快捷支付短信验证码
 */
public interface PaySMSCodeSendPresenter extends BasePresenter {
    void sendPaySMSCode(Map<String, Object> map);
}
