/*
 * Callbacks for the plan SMS request; getData receives the PlanSmsModel on success.
 */
package com.dorrotix.repayment.presenter.repayment.planSms;

import com.dorrotix.repayment.model.repayment.PlanSmsModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanSmsListener extends BaseListener {

    void getData(PlanSmsModel planSmsModel);
}
