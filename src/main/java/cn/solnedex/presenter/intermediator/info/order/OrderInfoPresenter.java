/*
 * Declares one query whose only argument is an orderNo string.
 */
package cn.solnedex.presenter.intermediator.info.order;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 订单详情
 */
public interface OrderInfoPresenter extends BasePresenter {
    void orderInfo(String orderNo);
}
