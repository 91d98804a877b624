/*
 * Adds the callback that receives an ActivityDetailsModel once a details request succeeds.
 */
package cn.solnedex.presenter.activity.details;

import cn.solnedex.model.activity.ActivityDetailsModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 活动详情
 */
public interface ActivityDetailsListener extends BaseListener{
    void getData(ActivityDetailsModel activityDetailsModel);
}
