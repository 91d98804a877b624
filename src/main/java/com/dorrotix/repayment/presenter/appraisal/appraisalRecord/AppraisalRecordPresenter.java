/*
 * Contract for starting the appraisal record request with a query map and a body map.
 */
package com.dorrotix.repayment.presenter.appraisal.appraisalRecord;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface AppraisalRecordPresenter extends BasePresenter{

    void appraisalRecord(Map<String, Object> params,Map<String, Object> bodyParams);

}
