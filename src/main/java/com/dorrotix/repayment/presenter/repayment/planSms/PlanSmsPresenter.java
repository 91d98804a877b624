/*
 * Contract for requesting the plan SMS by a plan id string.
 */
package com.dorrotix.repayment.presenter.repayment.planSms;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface PlanSmsPresenter extends BasePresenter{

    void planSms(String planId);
}
