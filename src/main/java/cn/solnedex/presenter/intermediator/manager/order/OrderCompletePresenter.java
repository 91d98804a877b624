/*
 * A presenter contract with a single call, completeOrder, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager.order;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 核销订单
 */
public interface OrderCompletePresenter extends BasePresenter {
    void completeOrder(Map<String, Object> parame);
}
