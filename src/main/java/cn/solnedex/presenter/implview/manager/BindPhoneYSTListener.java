/*
 * View callback that receives a BindPhoneYSTModel through getData, alongside BaseListener's hooks.
 */
package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.BindPhoneYSTModel;
import cn.solnedex.presenter.BaseListener;

public interface BindPhoneYSTListener extends BaseListener {
    void getData(BindPhoneYSTModel bindPhoneYSTModel);
}
