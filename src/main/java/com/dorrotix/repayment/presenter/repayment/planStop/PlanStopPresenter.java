/*
 * Contract for issuing a plan-stop request with parameters given as a string-keyed map.
 */
package com.dorrotix.repayment.presenter.repayment.planStop;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanStopPresenter extends BasePresenter{

    void planStop(Map<String,Object> map);
}
