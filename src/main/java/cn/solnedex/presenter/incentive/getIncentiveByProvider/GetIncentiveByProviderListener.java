package cn.solnedex.presenter.incentive.getIncentiveByProvider;

import cn.solnedex.model.incentive.GetIncentiveByProviderModel;
import cn.solnedex.presenter.BaseListener;

/**
 * GetIncentiveByProviderImple calls getData on the main thread after onRequestFinish.
 */
public interface GetIncentiveByProviderListener extends BaseListener {
    void getData(GetIncentiveByProviderModel getIncentiveByProviderModel);
}
