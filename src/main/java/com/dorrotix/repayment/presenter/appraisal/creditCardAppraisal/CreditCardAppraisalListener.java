/*
 * Callback contract for the credit card appraisal request; getData receives the
 * CreditCardAppraisalModel when the call succeeds.
 */
package com.dorrotix.repayment.presenter.appraisal.creditCardAppraisal;

import com.dorrotix.repayment.model.appraisal.CreditCardAppraisalModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface CreditCardAppraisalListener extends BaseListener{

    void getData(CreditCardAppraisalModel creditCardAppraisalModel);

}
