/*
 * Callback for registration results, adding a typed success method to BaseListener.
 */
package cn.solnedex.presenter.account.register;

import cn.solnedex.model.account.CustomerRegisterModel;
import cn.solnedex.presenter.BaseListener;

public interface CustomerRegisterListener extends BaseListener {
    void getData(CustomerRegisterModel customerRegisterModel);
}
