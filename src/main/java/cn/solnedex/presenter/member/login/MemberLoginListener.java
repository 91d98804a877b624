/*
 * Callback for login results, adding getData for the parsed MemberLoginModel to BaseListener.
 */
package cn.solnedex.presenter.member.login;

import cn.solnedex.model.member.MemberLoginModel;
import cn.solnedex.presenter.BaseListener;

public interface MemberLoginListener extends BaseListener {

    public void getData(MemberLoginModel result);
}
