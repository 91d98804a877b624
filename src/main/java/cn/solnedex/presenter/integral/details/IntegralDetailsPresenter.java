/*
 * Contract for requesting integral details by customer id, implemented by IntegralDetailsImple.
 */
package cn.solnedex.presenter.integral.details;

import cn.solnedex.presenter.BasePresenter;

public interface IntegralDetailsPresenter extends BasePresenter {
    void integralDetails(String customerId);
}
