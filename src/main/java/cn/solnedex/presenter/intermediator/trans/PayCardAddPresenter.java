/*
 * A presenter contract with a single call, addPayCard, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 添加支付卡
 */
public interface PayCardAddPresenter extends BasePresenter {
    void addPayCard(Map<String, Object> parame);
}
