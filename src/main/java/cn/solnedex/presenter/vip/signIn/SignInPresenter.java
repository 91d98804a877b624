/*
 * Declares the sign-in request, taking the store id as a string.
 */
package cn.solnedex.presenter.vip.signIn;

import cn.solnedex.presenter.BasePresenter;

/**
 * @ Describe：签到Presenter
 */

public interface SignInPresenter extends BasePresenter {
    void signIn(String storeId);
}
