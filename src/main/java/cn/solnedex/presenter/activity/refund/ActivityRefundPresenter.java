/*
 * Declares a refund request identified by a single activity id string.
 */
package cn.solnedex.presenter.activity.refund;

import cn.solnedex.presenter.BasePresenter;

/**
 * 活动退款
 */
public interface ActivityRefundPresenter extends BasePresenter {
    void activityRefund(String activityId);
}
