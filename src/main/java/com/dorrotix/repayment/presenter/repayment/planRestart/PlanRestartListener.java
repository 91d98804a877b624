/*
 * Callbacks for the plan-restart request; getData delivers the PlanRestartModel once the call
 * succeeds.
 */
package com.dorrotix.repayment.presenter.repayment.planRestart;

import com.dorrotix.repayment.model.repayment.PlanRestartModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanRestartListener extends BaseListener {

    void getData(PlanRestartModel planRestartModel);
}
