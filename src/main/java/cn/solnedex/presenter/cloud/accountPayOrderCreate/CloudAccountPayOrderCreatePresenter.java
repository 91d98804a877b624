/*
 * Contract for creating a cloud account payment order from a parameter map.
 */
package cn.solnedex.presenter.cloud.accountPayOrderCreate;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudAccountPayOrderCreatePresenter extends BasePresenter {
    void cloudAccountPayOrderCreate(Map<String, Object> params);
}
