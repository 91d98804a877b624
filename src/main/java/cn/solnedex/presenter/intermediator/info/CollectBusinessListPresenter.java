/*
 * A one-method contract; collectList takes all request parameters in a single map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 收藏商家列表
 */
public interface CollectBusinessListPresenter extends BasePresenter {
    void collectList(Map<String, Object> map);
}
