/*
 * Callback contract for the refund request, adding getData for the refund model to BaseListener.
 */
package cn.solnedex.presenter.activity.refund;

import cn.solnedex.model.activity.ActivityRefundModel;
import cn.solnedex.presenter.BaseListener;

/**
 * 活动退款接口模块
 */
public interface ActivityRefundListener extends BaseListener {
    void getData(ActivityRefundModel model);
}
