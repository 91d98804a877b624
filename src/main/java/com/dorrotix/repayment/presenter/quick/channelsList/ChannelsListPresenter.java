/*
 * Presenter contract that starts the channel-list request for a business type.
 */
package com.dorrotix.repayment.presenter.quick.channelsList;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface ChannelsListPresenter extends BasePresenter {
    void channelsList(String businessType);
}
