/*
 * Contract for starting a token request with caller-supplied request parameters.
 */
package cn.solnedex.presenter.account.getTokenCustomer;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface GetTokenCustomerPresenter extends BasePresenter {
    void getTokenCustomer(Map<String, Object> params);
}
