/*
 * Declares the parameterless request for VIP channels.
 */
package com.dorrotix.repayment.presenter.vip.channel;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface ChannelsVipPresenter extends BasePresenter {
    void channelsVip();
}
