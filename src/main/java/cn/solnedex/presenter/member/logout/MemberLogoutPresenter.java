/*
 * Contract for starting a logout request, which needs no parameters.
 */
package cn.solnedex.presenter.member.logout;

import cn.solnedex.presenter.BasePresenter;

public interface MemberLogoutPresenter extends BasePresenter {
    public void memberLogout();
}
