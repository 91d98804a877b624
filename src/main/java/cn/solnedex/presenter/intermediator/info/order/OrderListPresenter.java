/*
 * orderList takes pageNo and pageSize as separate ints, with the remaining parameters in the map.
 */
package cn.solnedex.presenter.intermediator.info.order;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 订单列表
 */
public interface OrderListPresenter extends BasePresenter {
    void orderList(int pageNo, int pageSize, Map<String, Object> map);
}
