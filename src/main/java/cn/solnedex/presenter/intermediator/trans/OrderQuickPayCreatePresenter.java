/*
 * A presenter contract with a single call, createQuickPayOrder, that takes its request parameters
 * as a string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 创建快捷支付订单
 */
public interface OrderQuickPayCreatePresenter extends BasePresenter {
    void createQuickPayOrder(Map<String, Object> parame);
}
