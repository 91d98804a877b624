/*
 * A presenter contract with a single call, payCardBindConfirm, that takes its request parameters
 * as a string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 支付卡绑卡确认
 */
public interface PayCardBindConfirmPresenter extends BasePresenter {
    void payCardBindConfirm(Map<String, Object> parame);
}
