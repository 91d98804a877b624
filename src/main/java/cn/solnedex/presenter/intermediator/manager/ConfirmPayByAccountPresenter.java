/*
 * A one-method contract; confirmPay takes every request parameter in a single map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 账户余额确认支付
 */
public interface ConfirmPayByAccountPresenter extends BasePresenter {
    void confirmPay(Map<String, Object> params);
}
