/*
 * Callback contract for the channel-list result, adding getData for the ChannelsListModel.
 */
package com.dorrotix.repayment.presenter.quick.channelsList;

import com.dorrotix.repayment.model.quick.ChannelsListModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface ChannelsListListener extends BaseListener {

    void getData(ChannelsListModel channelsListModel);
}
