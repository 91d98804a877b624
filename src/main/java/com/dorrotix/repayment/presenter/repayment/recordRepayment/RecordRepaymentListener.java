/*
 * Adds to the BaseListener callbacks a getData method that receives the repayment record response
 * after onRequestFinish.
 */
package com.dorrotix.repayment.presenter.repayment.recordRepayment;

import com.dorrotix.repayment.model.repayment.RecordRepaymentModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface RecordRepaymentListener extends BaseListener {
    void getData(RecordRepaymentModel recordRepaymentModel);
}
