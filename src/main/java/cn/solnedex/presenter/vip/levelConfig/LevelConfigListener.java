/*
 * Callback contract for level configuration requests: getData receives the parsed model right
 * after onRequestFinish.
 */
package cn.solnedex.presenter.vip.levelConfig;

import cn.solnedex.model.vip.LevelConfigModel;
import cn.solnedex.presenter.BaseListener;

/**
 * @ Describe：等级配置Listener
 */

public interface LevelConfigListener extends BaseListener {
    void getData(LevelConfigModel data);
}
