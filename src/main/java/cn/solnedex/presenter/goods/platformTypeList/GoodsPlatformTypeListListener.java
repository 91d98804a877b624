/*
 * Callback through which the platform type list request delivers its model, next to the inherited
 * start, finish and error hooks.
 */
package cn.solnedex.presenter.goods.platformTypeList;

import cn.solnedex.model.goods.GoodsPlatformTypeListModel;
import cn.solnedex.presenter.BaseListener;

public interface GoodsPlatformTypeListListener extends BaseListener {
    void getData(GoodsPlatformTypeListModel data);
}
