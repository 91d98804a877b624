/*
 * A presenter contract with a single call, speedConfirmPay, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 快捷通道确认支付
 */
public interface SpeedConfirmPayPresenter extends BasePresenter {
    void speedConfirmPay(Map<String, Object> map);
}
