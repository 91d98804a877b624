/*
 * Listener receiving the quit response model on success, alongside BaseListener callbacks.
 */
package cn.solnedex.presenter.account.logOut;

import cn.solnedex.model.account.CustomerQuiteModel;
import cn.solnedex.presenter.BaseListener;

public interface CustomerQuiteListener extends BaseListener {
    void getData(CustomerQuiteModel customerQuiteModel);
}
