/*
 * Contract for sending a quit request identified by token.
 */
package cn.solnedex.presenter.account.logOut;

import cn.solnedex.presenter.BasePresenter;

public interface CustomerQuitePresenter extends BasePresenter{
    void customerQuite(String token);
}
