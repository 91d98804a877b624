/*
 * Gets the goods detail model through getData after a successful info request.
 */
package cn.solnedex.presenter.goods.info;

import cn.solnedex.model.goods.GoodsInfoModel;
import cn.solnedex.presenter.BaseListener;

public interface GoodsInfoListener extends BaseListener {
    void getData(GoodsInfoModel goodsInfoModel);
}
