/*
 * Declares one presenter call that creates a payment order from a key-value map of parameters.
 */
package cn.solnedex.presenter.intermediator.manager.order;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 创建支付订单
 */

public interface PayOrderCreatePresenter extends BasePresenter {

    void creatPayOrder(Map<String, Object> map);

}
