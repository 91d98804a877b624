/*
 * A one-method contract; bankCardAddManager takes all request parameters in a single map.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 添加银行卡
 */
public interface BankCardAddPresenter extends BasePresenter {
    void bankCardAddManager(Map<String, Object> params);
}
