/*
 * A presenter contract with a single call, upgrade, whose parameter map holds only string values.
 */
package cn.solnedex.presenter.intermediator.manager;

import cn.solnedex.presenter.BasePresenter;

import java.util.Map;

/**
 * Function: 版本更新
 */
public interface UpgradePresenter extends BasePresenter {
    void upgrade(Map<String, String> params);
}
