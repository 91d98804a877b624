/*
 * Callback a view implements to receive the OrderCreateByIntegralModel; start, finish and error
 * callbacks come from BaseListener.
 */
package cn.solnedex.presenter.order.orderCreateByIntegral;

import cn.solnedex.model.order.OrderCreateByIntegralModel;
import cn.solnedex.presenter.BaseListener;

public interface OrderCreateByIntegralListener extends BaseListener {
    void getData(OrderCreateByIntegralModel orderCreateByIntegralModel);
}
