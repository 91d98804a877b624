/*
 * Declares the single update request a caller starts with a ShopDefaultUpdateFullVo; results come
 * back through ShopDefaultUpdateFullListener.
 */
package cn.solnedex.presenter.full.shop.defaul.update;

import cn.solnedex.model.full.ShopDefaultUpdateFullVo;
import cn.solnedex.presenter.BasePresenter;

public interface ShopDefaultUpdateFullPresenter extends BasePresenter {
    void shopDefaultUpdateFull(ShopDefaultUpdateFullVo shopDefaultUpdateFullVo);
}
