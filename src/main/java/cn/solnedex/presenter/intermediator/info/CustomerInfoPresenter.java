/*
 * Contract for requesting customer information by a customer id string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

public interface CustomerInfoPresenter extends BasePresenter {
    void customerInfo(String customerId);
}
