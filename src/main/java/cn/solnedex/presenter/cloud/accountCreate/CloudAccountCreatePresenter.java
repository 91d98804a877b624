/*
 * Contract for starting a cloud account creation request from a parameter map.
 */
package cn.solnedex.presenter.cloud.accountCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudAccountCreatePresenter extends BasePresenter {
    void cloudAccountCreate(Map<String, Object> params);
}
