/*
 * Entry point a view calls to request the cloud bank card list.
 */
package cn.solnedex.presenter.cloud.bankCardList;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

public interface CloudBankCardListPresenter extends BasePresenter {
    void cloudBankCardList(Map<String, Object> parameter);
}
