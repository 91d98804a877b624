/*
 * Entry point for a goods type list request driven by a parameter map.
 */
package cn.solnedex.presenter.goods.typeList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface GoodsTypeListPresenter extends BasePresenter {
    void goodsTypeList(Map<String, Object> params);
}
