/*
 * A one-method contract; the state query takes its parameters in a single map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 商家收藏状态
 */
public interface CollectBusinessStatePresenter extends BasePresenter {
    void collectBusinessState(Map<String, Object> map);
}
