/*
 * Entry point a view calls to start a cloud bank card unbind request.
 */
package cn.solnedex.presenter.cloud.bankCardUnbind;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudBankCardUnbindPresenter extends BasePresenter {
    void cloudBankCardUnbind(Map<String, Object> parameter);
}
