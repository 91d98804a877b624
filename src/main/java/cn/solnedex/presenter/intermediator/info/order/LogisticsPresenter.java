/*
 * Declares one presenter call that requests logistics data for a given order id.
 */
package cn.solnedex.presenter.intermediator.info.order;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 物流信息
 */
public interface LogisticsPresenter extends BasePresenter {

    void logistics(String orderId);
}
