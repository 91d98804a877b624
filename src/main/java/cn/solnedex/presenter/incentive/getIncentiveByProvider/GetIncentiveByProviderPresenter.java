package cn.solnedex.presenter.incentive.getIncentiveByProvider;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 领取服务商奖励
 */
public interface GetIncentiveByProviderPresenter extends BasePresenter {

    /**
     * customerId, providerId and shareTypeEnum (an IncentiveType name) select the reward to claim.
     */
    void getIncentiveByProvider(Map<String, Object> params);
}
