/*
 * Contract for requesting a goods specification by numeric id.
 */
package cn.solnedex.presenter.goods.specById;

import cn.solnedex.presenter.BasePresenter;

public interface GoodsSpecBySpecIdPresenter extends BasePresenter {
    void goodsSpec(Long id);
}
