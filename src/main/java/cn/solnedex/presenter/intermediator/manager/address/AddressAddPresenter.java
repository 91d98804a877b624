/*
 * A presenter contract with a single call, addressAdd, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager.address;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 添加收货地址
 */
public interface AddressAddPresenter extends BasePresenter {
    void addressAdd(Map<String, Object> params);
}
