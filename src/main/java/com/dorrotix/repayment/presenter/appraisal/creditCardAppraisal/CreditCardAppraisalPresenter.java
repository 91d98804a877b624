package com.dorrotix.repayment.presenter.appraisal.creditCardAppraisal;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface CreditCardAppraisalPresenter extends BasePresenter{

    /**
     * memberId goes first to the API call, followed by bodyParams.
     */
    void creditCardAppraisal(String memberId, Map<String, Object> bodyParams);
}
