/*
 * Declares the tips request, identified by a provider id and a channel type.
 */
package com.dorrotix.repayment.presenter.repayment.tips;

import com.dorrotix.repayment.presenter.BasePresenter;

public interface TipsPresenter extends BasePresenter {
    void tips(String providerId,String channelType);
}
