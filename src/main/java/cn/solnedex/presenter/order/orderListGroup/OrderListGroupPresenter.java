package cn.solnedex.presenter.order.orderListGroup;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Query fields and the request body are passed as separate maps.
 */
public interface OrderListGroupPresenter extends BasePresenter {
    void orderListGroup(Map<String, Object> orderListGroupMap,Map<String, Object> bodyMap);
}
