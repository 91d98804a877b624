/*
 * Entry point for requesting the order count of the shop identified by shopId.
 */
package cn.solnedex.presenter.order.count;

import cn.solnedex.presenter.BasePresenter;

public interface OrderCountPresenter extends BasePresenter{

    void orderCount(String shopId);
}
