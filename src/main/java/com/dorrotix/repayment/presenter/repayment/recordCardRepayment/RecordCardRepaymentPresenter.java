/*
 * Declares the card repayment record request, whose params map the implementation passes to the
 * API service unchanged.
 */
package com.dorrotix.repayment.presenter.repayment.recordCardRepayment;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface RecordCardRepaymentPresenter extends BasePresenter {
    void recordCardRepayment(Map<String, Object> params);
}
