/*
 * Callback for password reset results, adding getData for the ResetLoginPwdModel to BaseListener's
 * request callbacks.
 */
package cn.solnedex.presenter.member.resetLoginPwd;

import cn.solnedex.model.account.member.ResetLoginPwdModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 重置登录密码接口
 */
public interface ResetLoginPwdListener extends BaseListener {

    public void getData(ResetLoginPwdModel result);
}
