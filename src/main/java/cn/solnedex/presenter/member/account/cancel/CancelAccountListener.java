/*
 * Callback for the cancel-account presenter; getData receives the parsed CancelAccountModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.member.account.cancel;

import cn.solnedex.model.account.member.CancelAccountModel;
import cn.solnedex.presenter.BaseListener;

public interface CancelAccountListener extends BaseListener{
    void getData(CancelAccountModel model);
}
