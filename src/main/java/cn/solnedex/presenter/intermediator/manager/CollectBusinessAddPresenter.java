/*
 * A one-method contract; collectAdd takes every request parameter in a single map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 收藏商家
 */
public interface CollectBusinessAddPresenter extends BasePresenter {
    void collectAdd(Map<String, Object> params);
}
