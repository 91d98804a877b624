/*
 * Contract for starting a login request from a map of request parameters.
 */
package cn.solnedex.presenter.member.login;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface MemberLoginPresenter extends BasePresenter {
    public void memberLogin(Map<String,Object> params);
}
