/*
 * Receives the plan cancel reply in addition to the shared start, finish and error callbacks.
 */
package com.dorrotix.repayment.presenter.repayment.planCancel;

import com.dorrotix.repayment.model.repayment.PlanCancelModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanCancelListener extends BaseListener {
    void getData(PlanCancelModel result);

}
