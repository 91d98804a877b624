/*
 * A presenter contract with a single call, confirmPay, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 确认支付
 */
public interface ConfirmPayPresenter extends BasePresenter {
    void confirmPay(Map<String, Object> parame);
}
