/*
 * Entry point a view calls to start a cloud bank card bind request.
 */
package cn.solnedex.presenter.cloud.bankCardBind;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudBankCardBindPresenter extends BasePresenter {
    void cloudBankCardBind(Map<String, Object> parameter);
}
