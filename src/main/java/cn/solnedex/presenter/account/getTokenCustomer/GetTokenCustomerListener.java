/*
 * Callback for token lookup results, adding a typed success method to BaseListener.
 */
package cn.solnedex.presenter.account.getTokenCustomer;

import cn.solnedex.model.account.GetTokenCustomerModel;
import cn.solnedex.presenter.BaseListener;

public interface GetTokenCustomerListener extends BaseListener {
    void getData(GetTokenCustomerModel getTokenCustomerModel);
}
