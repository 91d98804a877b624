/*
 * Contract for requesting the plan sub-list with parameters passed as a string-keyed map.
 */
package com.dorrotix.repayment.presenter.repayment.planSubList;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanSubListPresenter extends BasePresenter{

    void planSubList(Map<String,Object> map);
}
