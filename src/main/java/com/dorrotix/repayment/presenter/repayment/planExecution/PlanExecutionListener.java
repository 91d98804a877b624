/*
 * Receives the plan execution reply in addition to the shared start, finish and error callbacks.
 */
package com.dorrotix.repayment.presenter.repayment.planExecution;

import com.dorrotix.repayment.model.repayment.PlanExecutionModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanExecutionListener extends BaseListener {
    void getData(PlanExecutionModel result);

}
