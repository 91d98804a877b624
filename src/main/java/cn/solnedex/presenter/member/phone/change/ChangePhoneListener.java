/*
 * Callback for the change-phone presenter; getData receives the parsed ChangePhoneModel after
 * onRequestFinish.
 */
package cn.solnedex.presenter.member.phone.change;

import cn.solnedex.model.account.member.ChangePhoneModel;
import cn.solnedex.presenter.BaseListener;

public interface ChangePhoneListener extends BaseListener{
    void getData(ChangePhoneModel model);
}
