/*
 * Callback contract for order creation: getData receives the response model, and the remaining
 * callbacks come from BaseListener.
 */
package cn.solnedex.presenter.setUpShop.openShopOrderCreate;

import cn.solnedex.model.setUpShop.OpenShopOrderCreateModel;
import cn.solnedex.presenter.BaseListener;

public interface OpenShopOrderCreateListener extends BaseListener{
    void getData(OpenShopOrderCreateModel openShopOrderCreateModel);                              //获取数据
}
