/*
 * A one-method contract; integralTotal takes all its request parameters in a single map.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 积分总额
 */
public interface IntegralTotalPresenter extends BasePresenter {
    void integralTotal(Map<String, Object> map);
}
