/*
 * Receives the member level info model; the presenter calls getData right after onRequestFinish.
 */
package cn.solnedex.presenter.vip.levelInfo;

import cn.solnedex.model.vip.CustomerLevelInfoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * @ Describe：会员等级信息Listener
 */

public interface CustomerLevelInfoListener extends BaseListener {
    void getData(CustomerLevelInfoModel data);
}
