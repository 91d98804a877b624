/*
 * A one-method contract; collectState receives every request parameter through the given map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 商品收藏状态
 */
public interface CollectStatePresenter extends BasePresenter {
    void collectState(Map<String, Object> map);
}
