/*
 * Adds to the BaseListener callbacks a getData method that receives the card repayment record
 * response on success.
 */
package com.dorrotix.repayment.presenter.repayment.recordCardRepayment;

import com.dorrotix.repayment.model.repayment.RecordCardRepaymentModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface RecordCardRepaymentListener extends BaseListener {
    void getData(RecordCardRepaymentModel recordCardRepaymentModel);
}
