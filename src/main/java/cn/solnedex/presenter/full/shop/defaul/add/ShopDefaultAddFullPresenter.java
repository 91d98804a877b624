/*
 * Declares the single add request a caller starts with a ShopDefaultUpdateFullVo; results come
 * back through ShopDefaultAddFullListener.
 */
package cn.solnedex.presenter.full.shop.defaul.add;

import cn.solnedex.model.full.ShopDefaultUpdateFullVo;
import cn.solnedex.presenter.BasePresenter;

public interface ShopDefaultAddFullPresenter extends BasePresenter {
    void shopDefaultAddFull(ShopDefaultUpdateFullVo shopDefaultUpdateFullVo);
}
