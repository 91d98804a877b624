/*
 * Adds to the BaseListener callbacks a getData method that receives the VIP channels response.
 */
package com.dorrotix.repayment.presenter.vip.channel;

import com.dorrotix.repayment.model.vip.ChannelsVipModel;
import com.dorrotix.repayment.presenter.BaseListener;

public interface ChannelsVipListener extends BaseListener {
    void getData(ChannelsVipModel channelsVipModel);
}
