/*
 * A presenter contract with a single call, orderState, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager.order;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 更新订单状态
 */
public interface OrderStatePresenter extends BasePresenter {
    void orderState(Map<String, Object> parame);
}
