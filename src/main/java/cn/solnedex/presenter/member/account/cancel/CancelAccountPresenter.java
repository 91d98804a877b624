/*
 * Declares the cancel-account request that CancelAccountImple implements, taking a
 * CancelAccountVo.
 */
package cn.solnedex.presenter.member.account.cancel;

import cn.solnedex.model.account.member.CancelAccountVo;
import cn.solnedex.presenter.BasePresenter;

public interface CancelAccountPresenter extends BasePresenter{
    void cancelAccount(CancelAccountVo vo);
}
