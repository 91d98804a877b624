/*
 * Contract for starting a plan-list request whose parameters come as a string-keyed map.
 */
package com.dorrotix.repayment.presenter.repayment.planList;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanListPresenter extends BasePresenter{

    void planList(Map<String,Object> map);
}
