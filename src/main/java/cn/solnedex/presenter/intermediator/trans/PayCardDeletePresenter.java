/*
 * A presenter contract with a single call, deletePayCard, that takes its request parameters as a
 * string-keyed map.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 删除支付卡
 */
public interface PayCardDeletePresenter extends BasePresenter {
    void deletePayCard(Map<String, Object> map);
}
