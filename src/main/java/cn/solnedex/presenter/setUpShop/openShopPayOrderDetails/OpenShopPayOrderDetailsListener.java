/*
 * Callback contract for payment-order details: getData receives the details model, and the other
 * callbacks come from BaseListener.
 */
package cn.solnedex.presenter.setUpShop.openShopPayOrderDetails;

import cn.solnedex.model.setUpShop.OpenShopPayOrderDetailsModel;
import cn.solnedex.presenter.BaseListener;

public interface OpenShopPayOrderDetailsListener extends BaseListener{
    void getData(OpenShopPayOrderDetailsModel openShopPayOrderDetailsModel);                              //获取数据
}
