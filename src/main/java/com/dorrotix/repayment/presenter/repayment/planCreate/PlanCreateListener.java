/*
 * Receives the plan creation reply in addition to the shared start, finish and error callbacks.
 */
package com.dorrotix.repayment.presenter.repayment.planCreate;

import com.dorrotix.repayment.model.repayment.PlanCreateModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanCreateListener extends BaseListener {
    void getData(PlanCreateModel result);

}
