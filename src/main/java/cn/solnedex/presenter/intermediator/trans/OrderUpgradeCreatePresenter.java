/*
 * A presenter contract with a single call, createUpgradeOrder, whose parameter map holds only
 * string values.
 */
package cn.solnedex.presenter.intermediator.trans;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 创建升级订单
 */
public interface OrderUpgradeCreatePresenter extends BasePresenter {
    void createUpgradeOrder(Map<String, String> parame);
}
