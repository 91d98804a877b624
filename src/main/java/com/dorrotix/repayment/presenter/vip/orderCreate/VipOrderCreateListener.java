/*
 * Callback contract that hands the created VIP order result to the view, alongside BaseListener's
 * callbacks.
 */
package com.dorrotix.repayment.presenter.vip.orderCreate;

import com.dorrotix.repayment.model.vip.VipOrderCreateModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface VipOrderCreateListener extends BaseListener {

    void getData(VipOrderCreateModel vipOrderCreateModel);
}
