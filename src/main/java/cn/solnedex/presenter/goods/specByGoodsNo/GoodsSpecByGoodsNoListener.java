package cn.solnedex.presenter.goods.specByGoodsNo;

import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the GoodsSpecByGoodsNoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface GoodsSpecByGoodsNoListener extends BaseListener {
    void getData(GoodsSpecByGoodsNoModel goodsSpecByGoodsNoModel);
}
