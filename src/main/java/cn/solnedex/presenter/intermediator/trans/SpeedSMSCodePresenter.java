/*
 * A presenter contract with a single call, speedSMSCode, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 快捷通道短信验证码
 */
public interface SpeedSMSCodePresenter extends BasePresenter {
    void speedSMSCode(Map<String, Object> map);
}
