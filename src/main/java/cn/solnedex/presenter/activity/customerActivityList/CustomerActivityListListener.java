/*
 * Adds the callback that receives the CustomerActivityListModel loaded by a successful activity
 * list request.
 */
package cn.solnedex.presenter.activity.customerActivityList;

import cn.solnedex.model.activity.CustomerActivityListModel;
import cn.solnedex.presenter.BaseListener;

public interface CustomerActivityListListener extends BaseListener{
    void getData(CustomerActivityListModel customerActivityListModel);
}
