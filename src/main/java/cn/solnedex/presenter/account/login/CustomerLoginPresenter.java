/*
 * Starts a customer login with the given parameter map.
 */
package cn.solnedex.presenter.account.login;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * 登陆
 */
public interface CustomerLoginPresenter extends BasePresenter{
    void customerLogin(Map<String, Object> maps);
}
