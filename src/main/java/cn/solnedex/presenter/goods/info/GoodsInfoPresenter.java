/*
 * Contract for requesting one goods item's details by its number.
 */
package cn.solnedex.presenter.goods.info;

import cn.solnedex.presenter.BasePresenter;

public interface GoodsInfoPresenter extends BasePresenter {
    void goodsInfo(String params);
}
