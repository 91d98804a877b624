/*
 * Declares one presenter call that creates an order from the details held in an OrderCreateVo.
 */
package cn.solnedex.presenter.intermediator.manager.order;

import cn.solnedex.model.order.OrderCreateVo;
import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 创建订单
 */
public interface OrderCreatePresenter extends BasePresenter {

    void orderCreate(OrderCreateVo orderCreateVo);

}
