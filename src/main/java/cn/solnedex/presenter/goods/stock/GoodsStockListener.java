package cn.solnedex.presenter.goods.stock;

import cn.solnedex.model.goods.GoodsStockModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the GoodsStockModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface GoodsStockListener extends BaseListener {
    void getData(GoodsStockModel goodsStockModel);
}
