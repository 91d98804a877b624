/*
 * Declares the login-password update that UpdateLoginPwdImple implements, taking a parameter map.
 */
package cn.solnedex.presenter.member.updateLoginPwd;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface UpdateLoginPwdPresenter extends BasePresenter{
    void updateLoginPwd(Map<String, Object> map);
}
