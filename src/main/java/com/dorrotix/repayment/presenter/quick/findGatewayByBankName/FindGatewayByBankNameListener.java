/*
 * Callback contract for the gateway lookup; getData receives the model only on the success path of
 * FindGatewayByBankNameImple.
 */
package com.dorrotix.repayment.presenter.quick.findGatewayByBankName;

import com.dorrotix.repayment.model.quick.FindGatewayByBankNameModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface FindGatewayByBankNameListener extends BaseListener {

    void getData(FindGatewayByBankNameModel findGatewayByBankNameModel);
}
