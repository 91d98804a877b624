/*
 * Callback contract through which the VIP info result reaches the view, beside BaseListener's
 * callbacks.
 */
package com.dorrotix.repayment.presenter.vip.info;

import com.dorrotix.repayment.model.vip.VipInfoModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface VipInfoListener extends BaseListener {

    void getData(VipInfoModel model);
}
