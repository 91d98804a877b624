/*
 * Contract for a gateway lookup whose parameters are supplied as a caller-built string-keyed map.
 */
package com.dorrotix.repayment.presenter.quick.findGatewayByBankName;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface FindGatewayByBankNamePresenter extends BasePresenter{


    void findGatewayByBankName(Map<String,Object> map);
}
