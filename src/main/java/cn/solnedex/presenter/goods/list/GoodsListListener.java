/*
 * Receives each goods page model through getData after a successful list request.
 */
package cn.solnedex.presenter.goods.list;

import cn.solnedex.model.goods.GoodsListModel;
import cn.solnedex.presenter.BaseListener;

public interface GoodsListListener extends BaseListener {
    void getData(GoodsListModel goodsListModel);
}
