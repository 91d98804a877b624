/*
 * Contract for starting a plan sub-cancel request, with its parameters supplied as a string-keyed
 * map.
 */
package com.dorrotix.repayment.presenter.repayment.planSubCancel;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface PlanSubCancelPresenter extends BasePresenter{

    void planSubCancel(Map<String,Object> map);
}
