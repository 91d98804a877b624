/*
 * Callback contract for sign-in requests; getData receives the SignInModel after onRequestFinish.
 */
package cn.solnedex.presenter.vip.signIn;

import cn.solnedex.model.vip.SignInModel;
import cn.solnedex.presenter.BaseListener;

/**
 * @ Describe：签到Listener
 */

public interface SignInListener extends BaseListener {
    void getData(SignInModel data);
}
