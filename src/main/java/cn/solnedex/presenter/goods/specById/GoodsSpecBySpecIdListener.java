package cn.solnedex.presenter.goods.specById;

import cn.solnedex.model.goods.GoodsSpecBySpecIdModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the GoodsSpecBySpecIdModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface GoodsSpecBySpecIdListener extends BaseListener {
    void getData(GoodsSpecBySpecIdModel goodsSpecBySpecIdModel);
}
