/*
 * Callback that receives the fetched goods type list model, besides the inherited request hooks.
 */
package cn.solnedex.presenter.goods.typeList;

import cn.solnedex.model.goods.GoodsTypeListModel;
import cn.solnedex.presenter.BaseListener;

public interface GoodsTypeListListener extends BaseListener {
    void getData(GoodsTypeListModel data);
}
