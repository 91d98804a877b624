/*
 * Receives the CustomerLoginModel from a successful login, besides the shared request callbacks.
 */
package cn.solnedex.presenter.account.login;

import cn.solnedex.model.account.CustomerLoginModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 登陆
 */
public interface CustomerLoginListener extends BaseListener{
    void getData(CustomerLoginModel customerLoginBean);
}
