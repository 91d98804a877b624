/*
 * Contract for requesting cloud account information from a parameter map.
 */
package cn.solnedex.presenter.cloud.accountInfo;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudAccountInfoPresenter extends BasePresenter {
    void cloudAccountInfo(Map<String, Object> params);
}
