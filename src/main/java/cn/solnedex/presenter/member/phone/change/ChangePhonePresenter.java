/*
 * Declares the change-phone request that ChangePhoneImple implements, taking a ChangePhoneVo.
 */
package cn.solnedex.presenter.member.phone.change;

import cn.solnedex.model.account.member.ChangePhoneVo;
import cn.solnedex.presenter.BasePresenter;

public interface ChangePhonePresenter extends BasePresenter{


    void changePhone(ChangePhoneVo vo);
}
