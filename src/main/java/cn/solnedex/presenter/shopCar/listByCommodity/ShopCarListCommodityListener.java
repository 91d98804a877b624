/*
 * Listener for the commodity-based cart listing; getData receives the ShopCarListCommodityModel
 * after onRequestFinish has run.
 */
package cn.solnedex.presenter.shopCar.listByCommodity;

import cn.solnedex.model.shopcar.ShopCarListCommodityModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopCarListCommodityListener extends BaseListener {
    void getData(ShopCarListCommodityModel model);
}
