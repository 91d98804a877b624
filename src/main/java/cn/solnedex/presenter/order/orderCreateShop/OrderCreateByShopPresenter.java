/*
 * Contract for submitting an order, built as an OrderCreateByShopVo, on behalf of the shop.
 */
package cn.solnedex.presenter.order.orderCreateShop;

import cn.solnedex.model.order.OrderCreateByShopVo;
import cn.solnedex.presenter.BasePresenter;

public interface OrderCreateByShopPresenter extends BasePresenter
{
    void orderCreateByShop(OrderCreateByShopVo Vo);

}
