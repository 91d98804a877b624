/*
 * Callback for shop order creation; getData receives the server's OrderCreateByShopModel on the
 * main thread.
 */
package cn.solnedex.presenter.order.orderCreateShop;

import cn.solnedex.model.order.OrderCreateByShopModel;
import cn.solnedex.presenter.BaseListener;

public interface OrderCreateByShopListener extends BaseListener
{
    void getData(OrderCreateByShopModel orderCreateByShopModel);
}
