/*
 * Callbacks for the open shop info request, adding getData for the OpenShopInfoModel.
 */
package cn.solnedex.presenter.setUpShop.openShopInfo;

import cn.solnedex.model.setUpShop.OpenShopInfoModel;
import cn.solnedex.presenter.BaseListener;

public interface OpenShopInfoListener extends BaseListener {
    void getData(OpenShopInfoModel openShopInfoModel);
}
