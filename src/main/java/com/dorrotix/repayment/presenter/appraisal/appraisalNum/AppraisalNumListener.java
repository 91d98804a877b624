/*
 * Adds getData to the base callbacks; the presenter calls it on the main thread with each model
 * the lookup emits, right after onRequestFinish.
 */
package com.dorrotix.repayment.presenter.appraisal.appraisalNum;

import com.dorrotix.repayment.model.appraisal.AppraisalNumModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface AppraisalNumListener extends BaseListener{
    void getData(AppraisalNumModel model);
}
