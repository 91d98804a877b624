/*
 * Declares the single call that starts an order creation from a map of request fields.
 */
package cn.solnedex.presenter.order.orderCreateByIntegral;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface OrderCreateByIntegralPresenter extends BasePresenter {
    void orderCreateByIntegral(Map<String, Object> orderCreateByIntegralMap);
}
