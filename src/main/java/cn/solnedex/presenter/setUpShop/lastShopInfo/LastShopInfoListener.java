/*
 * Callbacks for the last shop info request, adding getData for the LastShopInfoModel.
 */
package cn.solnedex.presenter.setUpShop.lastShopInfo;

import cn.solnedex.model.setUpShop.LastShopInfoModel;
import cn.solnedex.presenter.BaseListener;

public interface LastShopInfoListener extends BaseListener {
    void getData(LastShopInfoModel lastShopInfoModel);
}
