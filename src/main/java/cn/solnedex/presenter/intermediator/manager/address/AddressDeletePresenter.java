/*
 * A presenter contract with a single call, addressDelete, that takes only the address id.
 */
package cn.solnedex.presenter.intermediator.manager.address;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 删除收货地址
 */
public interface AddressDeletePresenter extends BasePresenter {
    void addressDelete(String addressId);
}
