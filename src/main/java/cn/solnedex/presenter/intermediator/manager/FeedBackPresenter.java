/*
 * A presenter contract with a single call, feedBack, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 意见反馈
 */
public interface FeedBackPresenter extends BasePresenter {
    void feedBack(Map<String, Object> params);
}
