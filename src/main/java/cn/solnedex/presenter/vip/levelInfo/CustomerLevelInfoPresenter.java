/*
 * Declares one asynchronous request for customer level info, whose outcome goes to the listener.
 */
package cn.solnedex.presenter.vip.levelInfo;

import cn.solnedex.presenter.BasePresenter;

/**
 * @ Describe：会员等级信息Presenter
 */

public interface CustomerLevelInfoPresenter extends BasePresenter {
    void customerLevelInfo(String storeId);
}
