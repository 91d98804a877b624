/*
 * Callback contract for the order record request, delivering the OrderRecordModel from a
 * successful call.
 */
package com.dorrotix.repayment.presenter.quick.record;

import com.dorrotix.repayment.model.vip.OrderRecordModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface OrderRecordListener extends BaseListener {

    void getData(OrderRecordModel orderRecordModel);
}
