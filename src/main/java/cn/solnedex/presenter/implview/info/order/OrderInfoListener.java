package cn.solnedex.presenter.implview.info.order;

import cn.solnedex.model.order.OrderInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the OrderInfoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface OrderInfoListener extends BaseListener {
    void getData(OrderInfoModel orderInfoModel);
}
