/*
 * Entry point that requests real-time account information for the given userId.
 */
package cn.solnedex.presenter.cloud.info;

import cn.solnedex.presenter.BasePresenter;

public interface CloudAccountInfoRealTimePresenter extends BasePresenter {
    void cloudAccountInfoRealTime(String userId);
}
