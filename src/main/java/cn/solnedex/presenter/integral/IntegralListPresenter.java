package cn.solnedex.presenter.integral;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 积分明细
 */
public interface IntegralListPresenter extends BasePresenter {

    /**
     * customerId, pageNo and pageSize all travel in the one map.
     */
    void integralList(Map<String, Object> map);
}
