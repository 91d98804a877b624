/*
 * Starts a details request for the activity with the given id.
 */
package cn.solnedex.presenter.activity.details;

import cn.solnedex.presenter.BasePresenter;

/**
 * 活动详情
 */
public interface ActivityDetailsPresenter extends BasePresenter{
    void activityDetails(String activityId);
}
