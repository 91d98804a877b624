/*
 * Declares the transaction-password update that UpdateTransPwdImple implements, taking a parameter
 * map.
 */
package cn.solnedex.presenter.member.updateTransPwd;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface UpdateTransPwdPresenter extends BasePresenter{
    void updateTransPwd(Map<String, Object> map);
}
