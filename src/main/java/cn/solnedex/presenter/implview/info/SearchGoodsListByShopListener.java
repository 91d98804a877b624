package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.SearchGoodsListByShopModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SearchGoodsListByShopModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SearchGoodsListByShopListener extends BaseListener {
    void getData(SearchGoodsListByShopModel searchGoodsListByShopModel);
}
