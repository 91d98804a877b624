package cn.solnedex.presenter.implview.info.order;

import cn.solnedex.model.order.OrderListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the OrderListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface OrderListListener extends BaseListener {
    void getData(OrderListModel orderListModel);
}
