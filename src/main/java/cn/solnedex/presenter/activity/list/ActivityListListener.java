/*
 * Callback contract for the activity list request, adding getData to the BaseListener callbacks.
 */
package cn.solnedex.presenter.activity.list;

import cn.solnedex.model.activity.ActivityListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 活动列表接口模块
 */
public interface ActivityListListener extends BaseListener {
    void getData(ActivityListModel model);
}
