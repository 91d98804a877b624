/*
 * Callback for the order-count request; getData receives the parsed model after onRequestFinish.
 */
package cn.solnedex.presenter.order.count;

import cn.solnedex.model.order.OrderCountModel;
import cn.solnedex.presenter.BaseListener;

public interface OrderCountListener extends BaseListener{

    void getData(OrderCountModel t);
}
