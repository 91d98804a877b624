/*
 * Receives the ReceiveAwardModel returned after an award claim, following onRequestFinish.
 */
package cn.solnedex.presenter.vip.receiveAward;

import cn.solnedex.model.vip.ReceiveAwardModel;
import cn.solnedex.presenter.BaseListener;

/**
 * @ Describe：领取奖励Listener
 */

public interface ReceiveAwardListener extends BaseListener {
    void getData(ReceiveAwardModel data);
}
