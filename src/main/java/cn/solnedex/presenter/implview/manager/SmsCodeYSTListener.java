/*
 * View callback that receives a SmsCodeYSTModel through getData, alongside BaseListener's hooks.
 */
package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.SmsCodeYSTModel;
import cn.solnedex.presenter.BaseListener;

public interface SmsCodeYSTListener extends BaseListener {
    void getData(SmsCodeYSTModel smsCodeYSTModel);
}
