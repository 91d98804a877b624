/*
 * Contract for starting a bank card add request with one params map.
 */
package com.dorrotix.repayment.presenter.quick.add;

import com.dorrotix.repayment.presenter.BasePresenter;

import java.util.Map;

public interface BankCardAddUserPresenter extends BasePresenter{

    void bankCardAdd(Map<String,Object> params);
}
