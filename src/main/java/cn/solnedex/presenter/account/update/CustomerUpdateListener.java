/*
 * Receives the CustomerUpdateModel from a successful update, plus the shared request callbacks.
 */
package cn.solnedex.presenter.account.update;

import cn.solnedex.model.account.CustomerUpdateModel;
import cn.solnedex.presenter.BaseListener;

public interface CustomerUpdateListener extends BaseListener{
    void getData(CustomerUpdateModel customerUpdateModel);
}
