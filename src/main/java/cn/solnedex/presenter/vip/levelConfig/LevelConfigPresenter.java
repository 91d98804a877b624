/*
 * Declares the level configuration request, keyed by a store id string.
 */
package cn.solnedex.presenter.vip.levelConfig;

import cn.solnedex.presenter.BasePresenter;

/**
 * @ Describe：等级配置Presenter
 */

public interface LevelConfigPresenter extends BasePresenter {
    void levelConfig(String storeId);
}
