/*
 * Declares one query whose only argument is the providerId string.
 */
package cn.solnedex.presenter.intermediator.info;

import cn.solnedex.presenter.BasePresenter;

/**
 * Function: 平台供应商配置信息
 */
public interface ProviderInfoPresenter extends BasePresenter {
    void providerInfo(String providerId);
}
