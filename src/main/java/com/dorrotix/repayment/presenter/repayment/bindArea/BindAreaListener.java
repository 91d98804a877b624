/*
 * Receives the bind result; its start, finish and error callbacks are inherited from BaseListener.
 */
package com.dorrotix.repayment.presenter.repayment.bindArea;

import com.dorrotix.repayment.model.repayment.BindAreaModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface BindAreaListener extends BaseListener {

    void getData(BindAreaModel bindAreaModel);
}
