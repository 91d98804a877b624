/*
 * Contract for creating a plan from a map of named parameters.
 */
package com.dorrotix.repayment.presenter.repayment.planCreate;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanCreatePresenter extends BasePresenter {

    void planCreate(Map<String, Object> params);

}
