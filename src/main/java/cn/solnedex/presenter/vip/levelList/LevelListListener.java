/*
 * Callback contract for level list requests; getData receives the LevelListModel on the main
 * thread.
 */
package cn.solnedex.presenter.vip.levelList;

import cn.solnedex.model.vip.LevelListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * @ Describe：等级列表Listener
 */

public interface LevelListListener extends BaseListener {
    void getData(LevelListModel data);
}
