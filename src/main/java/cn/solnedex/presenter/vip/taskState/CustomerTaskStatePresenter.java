/*
 * Declares one asynchronous task state request, whose result returns through the listener.
 */
package cn.solnedex.presenter.vip.taskState;

import cn.solnedex.presenter.BasePresenter;

/**
 * @ Describe：会员任务状态Presenter
 */

public interface CustomerTaskStatePresenter extends BasePresenter {
    void customerTaskState(String storeId);
}
