/*
 * Callback for the transaction-password presenter; getData receives the parsed UpdateTransPwdModel
 * after onRequestFinish.
 */
package cn.solnedex.presenter.member.updateTransPwd;

import cn.solnedex.model.account.member.UpdateTransPwdModel;
import cn.solnedex.presenter.BaseListener;

public interface UpdateTransPwdListener  extends BaseListener{
    void getData(UpdateTransPwdModel model);
}
