/*
 * Callbacks for the plan sub-list request; getData delivers the PlanSubListModel after a
 * successful call.
 */
package com.dorrotix.repayment.presenter.repayment.planSubList;

import com.dorrotix.repayment.model.repayment.PlanSubListModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface PlanSubListListener extends BaseListener {

    void getData(PlanSubListModel planSubListModel);
}
