/*
 * Contract for cancelling a plan described by a map of named parameters.
 */
package com.dorrotix.repayment.presenter.repayment.planCancel;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanCancelPresenter extends BasePresenter {

    void planCancel(Map<String, Object> params);

}
