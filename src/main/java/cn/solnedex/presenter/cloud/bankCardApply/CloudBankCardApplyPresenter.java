/*
 * Entry point a view calls to start a cloud bank card apply request.
 */
package cn.solnedex.presenter.cloud.bankCardApply;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudBankCardApplyPresenter extends BasePresenter {
    void cloudBankCardApply(Map<String, Object> parameter);
}
