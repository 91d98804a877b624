/*
 * Callback contract for shop information: getData receives the list model, and the remaining
 * callbacks come from BaseListener.
 */
package cn.solnedex.presenter.setUpShop.shopinfoall;

import cn.solnedex.model.setUpShop.OpenShopInfoListModel;
import cn.solnedex.presenter.BaseListener;

public interface OpenShopInfoListListener extends BaseListener{
    void getData(OpenShopInfoListModel openShopInfoListModel);                              //获取数据
}
