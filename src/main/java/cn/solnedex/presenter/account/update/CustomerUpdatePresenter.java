/*
 * Starts a customer update with the given parameter map.
 */
package cn.solnedex.presenter.account.update;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CustomerUpdatePresenter extends BasePresenter{
    void customerUpdate(Map<String, Object> maps);
}
