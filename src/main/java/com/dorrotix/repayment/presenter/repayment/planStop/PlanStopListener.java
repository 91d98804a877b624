/*
 * Callbacks for the plan-stop request; getData delivers the PlanStopModel after a successful call.
 */
package com.dorrotix.repayment.presenter.repayment.planStop;

import com.dorrotix.repayment.model.repayment.PlanStopModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanStopListener extends BaseListener {

    void getData(PlanStopModel planStopModel);
}
