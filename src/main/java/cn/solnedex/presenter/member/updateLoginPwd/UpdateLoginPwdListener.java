/*
 * Callback for the login-password presenter; getData receives the parsed UpdateLoginPwdModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.member.updateLoginPwd;

import cn.solnedex.model.account.member.UpdateLoginPwdModel;
import cn.solnedex.presenter.BaseListener;

public interface UpdateLoginPwdListener extends BaseListener{
    void getData(UpdateLoginPwdModel model);
}
