/*
 * A presenter contract with a single call, getSmsCode, that takes a messageTemp string separately
 * from its parameter map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 获取短信验证码
 */
public interface SmsCodePresenter extends BasePresenter {
    void getSmsCode(String messageTemp, Map<String, Object> params);
}
