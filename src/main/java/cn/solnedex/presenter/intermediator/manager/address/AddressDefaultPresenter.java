/*
 * A presenter contract with a single call, addressDefault, that takes a customer id and an address
 * id.
 */
package cn.solnedex.presenter.intermediator.manager.address;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 设置默认收货地址
 */
public interface AddressDefaultPresenter extends BasePresenter {
    void addressDefault(String customerId, String addressId);
}
