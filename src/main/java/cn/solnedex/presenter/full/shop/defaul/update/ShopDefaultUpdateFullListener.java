/*
 * Callback contract for the update call; getData receives the ShopDefaultUpdateFullModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.full.shop.defaul.update;

import cn.solnedex.model.full.ShopDefaultUpdateFullModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopDefaultUpdateFullListener extends BaseListener {
    void getData(ShopDefaultUpdateFullModel entity);
}
