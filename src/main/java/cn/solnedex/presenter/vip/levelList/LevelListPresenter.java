/*
 * Declares the level list request for a store id.
 */
package cn.solnedex.presenter.vip.levelList;

import cn.solnedex.presenter.BasePresenter;

/**
 * @ Describe：等级列表Presenter
 */

public interface LevelListPresenter extends BasePresenter {
    void levelList(String storeId);
}
