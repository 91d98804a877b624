package com.dorrotix.repayment.presenter.repayment.sendSms;

import com.dorrotix.repayment.model.repayment.SendSmsModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface SendSmsListener extends BaseListener {
    /**
     * Called on the main thread after onRequestFinish, with the response model.
     */
    void getData(SendSmsModel sendSmsModel);
}
