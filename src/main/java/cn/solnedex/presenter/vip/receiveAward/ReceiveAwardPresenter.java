package cn.solnedex.presenter.vip.receiveAward;

import cn.solnedex.presenter.BasePresenter;

/**
 * @ Describe：领取奖励Presenter
 */

public interface ReceiveAwardPresenter extends BasePresenter {
    /**
     * Starts a request for storeId and awardType. The outcome arrives through the listener, not as a
     * return value.
     */
    void receiveAward(String storeId, String awardType);
}
