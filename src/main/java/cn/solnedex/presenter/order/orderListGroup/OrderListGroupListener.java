/*
 * Receives the OrderListGroupModel from OrderListGroupImple; other callbacks are inherited from
 * BaseListener.
 */
package cn.solnedex.presenter.order.orderListGroup;

import cn.solnedex.model.order.OrderListGroupModel;
import cn.solnedex.presenter.BaseListener;

public interface OrderListGroupListener extends BaseListener {
    void getData(OrderListGroupModel orderListGroupModel);
}
