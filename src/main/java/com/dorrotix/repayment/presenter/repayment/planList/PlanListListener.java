/*
 * View-side callbacks for the plan-list request: getData receives the PlanListModel after a
 * successful call.
 */
package com.dorrotix.repayment.presenter.repayment.planList;

import com.dorrotix.repayment.model.repayment.PlanListModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanListListener extends BaseListener {

    void getData(PlanListModel planListModel);
}
