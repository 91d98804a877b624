package cn.solnedex.presenter.order.orderShippingFee;

import cn.solnedex.model.order.OrderShippingFeeRequest;
import cn.solnedex.presenter.BasePresenter;

import java.util.List;

/**
 * Fees are requested for a list of entries.
 */
public interface OrderShippingFeePresenter extends BasePresenter {
    void orderShippingFee(List<OrderShippingFeeRequest> orderShippingFeeRequests);
}
