package cn.solnedex.presenter.incentive.hasIncentiveByProvider;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 查询服务商是否有可领取的奖励
 */
public interface HasIncentiveByProviderPresenter extends BasePresenter {

    /**
     * customerId, providerId and shareTypeEnum (an IncentiveType name) select the reward.
     */
    void hasIncentiveByProvider(Map<String, Object> params);
}
