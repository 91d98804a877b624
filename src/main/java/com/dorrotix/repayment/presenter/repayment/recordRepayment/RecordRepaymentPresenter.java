/*
 * Declares the repayment record request, which takes two maps that the implementation forwards
 * unchanged as params then bodyParams.
 */
package com.dorrotix.repayment.presenter.repayment.recordRepayment;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface RecordRepaymentPresenter extends BasePresenter {
    void recordRepayment(Map<String,Object> params,Map<String, Object> bodyParams);
}
