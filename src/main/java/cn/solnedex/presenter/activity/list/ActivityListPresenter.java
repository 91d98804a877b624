package cn.solnedex.presenter.activity.list;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * 活动列表接口模块
 */
public interface ActivityListPresenter extends BasePresenter {
    /**
     * Requests the activity list using the given query and body maps.
     */
    void activityList(Map<String, Object> query, Map<String, Object> body);
}
