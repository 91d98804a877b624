/*
 * Contract for triggering a plan-restart request with parameters supplied as a map.
 */
package com.dorrotix.repayment.presenter.repayment.planRestart;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanRestartPresenter extends BasePresenter{

    void planRestart(Map<String,Object> map);
}
