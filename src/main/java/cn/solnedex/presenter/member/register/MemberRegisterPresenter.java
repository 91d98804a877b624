/*
 * Contract for starting a registration request from a map of request parameters.
 */
package cn.solnedex.presenter.member.register;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface MemberRegisterPresenter extends BasePresenter {
    public void memberRegister(Map<String,Object> params);
}
