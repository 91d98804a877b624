/*
 * A one-method contract; shopListByType takes all request parameters in a single map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 按类型查询商家列表
 */
public interface ShopListByTypePresenter extends BasePresenter {
    void shopListByType(Map<String, Object> map);
}
