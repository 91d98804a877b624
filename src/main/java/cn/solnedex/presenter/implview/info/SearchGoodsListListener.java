package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.SearchGoodsListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SearchGoodsListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SearchGoodsListListener extends BaseListener {
    void getData(SearchGoodsListModel searchGoodsListModel);
}
