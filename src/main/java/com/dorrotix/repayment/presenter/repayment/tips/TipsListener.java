/*
 * Adds to the BaseListener callbacks a getData method that receives the tips response.
 */
package com.dorrotix.repayment.presenter.repayment.tips;

import com.dorrotix.repayment.model.repayment.TipsModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface TipsListener extends BaseListener {
    void getData(TipsModel tipsModel);
}
