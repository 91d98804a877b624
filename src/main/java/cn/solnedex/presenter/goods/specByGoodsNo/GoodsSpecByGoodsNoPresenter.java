/*
 * Contract for requesting a goods specification by its goods number.
 */
package cn.solnedex.presenter.goods.specByGoodsNo;

import cn.solnedex.presenter.BasePresenter;

public interface GoodsSpecByGoodsNoPresenter extends BasePresenter {
    void goodsSpec(String goodsNo);
}
