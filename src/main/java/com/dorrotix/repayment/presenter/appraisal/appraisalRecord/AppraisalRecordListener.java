/*
 * Callback contract for the appraisal record request; getData receives the AppraisalRecordModel on
 * success.
 */
package com.dorrotix.repayment.presenter.appraisal.appraisalRecord;

import com.dorrotix.repayment.model.appraisal.AppraisalRecordModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface AppraisalRecordListener extends BaseListener{

    void getData(AppraisalRecordModel appraisalRecordModel);

}
