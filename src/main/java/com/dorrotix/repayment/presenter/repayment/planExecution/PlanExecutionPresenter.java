/*
 * Contract for executing a plan described by a map of named parameters.
 */
package com.dorrotix.repayment.presenter.repayment.planExecution;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanExecutionPresenter extends BasePresenter {

    void planExecution(Map<String, Object> params);

}
