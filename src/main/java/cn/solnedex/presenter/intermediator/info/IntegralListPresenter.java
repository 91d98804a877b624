/*
 * Unlike the integral package's variant, page and size are separate ints beside the map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 积分列表
 */
public interface IntegralListPresenter extends BasePresenter {
    void integralList(int page, int size, Map<String, Object> map);
}
