package com.dorrotix.repayment.presenter.appraisal.appraisalNum;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface AppraisalNumPresenter extends BasePresenter {

    /**
     * Starts one lookup for providerId; results arrive through AppraisalNumListener.
     */
    void appraisalNum(String providerId);

}
