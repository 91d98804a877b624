package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 获取 通联 短信验证码
 */

public interface SmsCodeYSTPresenter extends BasePresenter {

    /**
     * Only carries isUnbind; how it changes the request is up to implementations.
     */
    void getSmsCodeYST(String phone, boolean isUnbind);

}
