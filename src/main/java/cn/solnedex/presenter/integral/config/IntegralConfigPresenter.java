/*
 * Contract for requesting integral configuration by customer id, implemented by
 * IntegralConfigImple.
 */
package cn.solnedex.presenter.integral.config;

import cn.solnedex.presenter.BasePresenter;

public interface IntegralConfigPresenter extends BasePresenter {
    void integralConfig(String customerId);
}
