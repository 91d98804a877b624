package cn.solnedex.presenter.incentive.hasIncentiveByProvider;

import cn.solnedex.model.incentive.HasIncentiveByProviderModel;
import cn.solnedex.presenter.BaseListener;

/**
 * HasIncentiveByProviderImple calls getData on the main thread after onRequestFinish.
 */
public interface HasIncentiveByProviderListener extends BaseListener {
    void getData(HasIncentiveByProviderModel hasIncentiveByProviderModel);
}
