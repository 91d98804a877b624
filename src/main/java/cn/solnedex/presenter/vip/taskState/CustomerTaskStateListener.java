/*
 * Receives the task state model for the requested store; the presenter calls it on the main
 * thread.
 */
package cn.solnedex.presenter.vip.taskState;

import cn.solnedex.model.vip.CustomerTaskStateModel;
import cn.solnedex.presenter.BaseListener;

/**
 * @ Describe：会员任务状态Listener
 */

public interface CustomerTaskStateListener extends BaseListener {
    void getData(CustomerTaskStateModel data);
}
