/*
 * Callback contract for the add call; getData receives the ShopDefaultUpdateFullModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.full.shop.defaul.add;

import cn.solnedex.model.full.ShopDefaultUpdateFullModel;
import cn.solnedex.presenter.BaseListener;

public interface ShopDefaultAddFullListener extends BaseListener {
    void getData(ShopDefaultUpdateFullModel entity);
}
