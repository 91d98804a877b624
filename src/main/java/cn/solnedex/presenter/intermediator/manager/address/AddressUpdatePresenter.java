/*
 * A presenter contract with a single call, addressUpdate, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager.address;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 修改收货地址
 */
public interface AddressUpdatePresenter extends BasePresenter {
    void addressUpdate(Map<String, Object> params);
}
