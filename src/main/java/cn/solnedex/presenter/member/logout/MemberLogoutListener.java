/*
 * Callback for logout results, adding getData for the MemberLogoutModel to the BaseListener
 * callbacks.
 */
package cn.solnedex.presenter.member.logout;

import cn.solnedex.model.member.MemberLogoutModel;
import cn.solnedex.presenter.BaseListener;

public interface MemberLogoutListener extends BaseListener {

    public void getData(MemberLogoutModel result);
}
