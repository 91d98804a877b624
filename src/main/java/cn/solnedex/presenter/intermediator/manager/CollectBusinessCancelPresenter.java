/*
 * A one-method contract; collectCancel takes every request parameter in a single map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 取消收藏商家
 */
public interface CollectBusinessCancelPresenter extends BasePresenter {
    void collectCancel(Map<String, Object> params);
}
