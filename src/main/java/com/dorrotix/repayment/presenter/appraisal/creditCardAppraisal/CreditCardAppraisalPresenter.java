package com.dorrotix.repayment.presenter.appraisal.creditCardAppraisal;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface CreditCardAppraisalPresenter extends BasePresenter{

    /**
     * type goes first to the API call, followed by the headers.
     */
    void creditCardAppraisal(String type, Map<String, Object> headers);
}
