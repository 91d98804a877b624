package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.SearchShopListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SearchShopListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SearchShopListListener extends BaseListener {
    void getData(SearchShopListModel searchShopListModel);
}
