/*
 * A presenter with a single request, whose parameters all travel in the one map the caller fills.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 收货地址列表
 */
public interface AddressListPresenter extends BasePresenter {
    void addressList(Map<String, Object> map);
}
