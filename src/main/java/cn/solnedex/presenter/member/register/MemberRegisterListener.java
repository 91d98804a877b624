/*
 * Callback for registration results, adding getData for the MemberRegisterModel to the
 * BaseListener callbacks.
 */
package cn.solnedex.presenter.member.register;

import cn.solnedex.model.account.member.MemberRegisterModel;
import cn.solnedex.presenter.BaseListener;

public interface MemberRegisterListener extends BaseListener {

    public void getData(MemberRegisterModel result);
}
