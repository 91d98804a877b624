/*
 * Callback contract for payment-order creation: getData receives the parsed model, and the other
 * callbacks come from BaseListener.
 */
package cn.solnedex.presenter.setUpShop.openShopPayOrderCreate;

import cn.solnedex.model.setUpShop.OpenShopPayOrderCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface OpenShopPayOrderCreateListener extends BaseListener{
    void getData(OpenShopPayOrderCreateModel openShopPayOrderCreateModel);                              //获取数据
}
