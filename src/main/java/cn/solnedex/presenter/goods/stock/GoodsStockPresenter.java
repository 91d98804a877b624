/*
 * Contract for asking stock of a goods item by its number.
 */
package cn.solnedex.presenter.goods.stock;

import cn.solnedex.presenter.BasePresenter;

public interface GoodsStockPresenter extends BasePresenter {
    void goodsStock(String no);
}
