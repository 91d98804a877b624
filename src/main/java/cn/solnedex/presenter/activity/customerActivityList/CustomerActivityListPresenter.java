/*
 * Starts an activity list request; query values and body values are passed as separate maps.
 */
package cn.solnedex.presenter.activity.customerActivityList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CustomerActivityListPresenter extends BasePresenter{
    void customerActivityList(Map<String, Object> query,Map<String, Object> body);
}
