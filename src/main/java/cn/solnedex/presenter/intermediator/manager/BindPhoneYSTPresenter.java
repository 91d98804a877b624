/*
 * Declares one presenter call that binds a phone number using an SMS code.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 绑定通联 手机号码
 */

public interface BindPhoneYSTPresenter extends BasePresenter {

    void bindPhoneYST(String phone, String smsCode);

}
