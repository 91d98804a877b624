/*
 * Entry point for a platform type list request built from a caller-supplied parameter map.
 */
package cn.solnedex.presenter.goods.platformTypeList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface GoodsPlatformTypeListPresenter extends BasePresenter {
    void goodsPlatformTypeList(Map<String, Object> params);
}
