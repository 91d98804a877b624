/*
 * Callbacks for the plan sub-cancel request; getData receives the PlanSubCancelModel when the call
 * succeeds.
 */
package com.dorrotix.repayment.presenter.repayment.planSubCancel;

import com.dorrotix.repayment.model.repayment.PlanSubCancelModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanSubCancelListener extends BaseListener {

    void getData(PlanSubCancelModel planSubCancelModel);
}
