/*
 * Declares the request that starts an activity payment order from one parameter map.
 */
package cn.solnedex.presenter.activity.payOrderCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * 活动发起支付
 */
public interface ActivityPayOrderCreatePresenter extends BasePresenter {
    void activityPayOrderCreate(Map<String, Object> param);
}
