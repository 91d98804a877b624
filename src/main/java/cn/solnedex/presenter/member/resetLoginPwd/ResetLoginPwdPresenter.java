/*
 * Contract for starting a login password reset from a map of request parameters.
 */
package cn.solnedex.presenter.member.resetLoginPwd;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * 重置登录密码接口
 */
public interface ResetLoginPwdPresenter extends BasePresenter {
    public void resetLoginPwd(Map<String,Object> params);
}
