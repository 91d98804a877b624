package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.newApi.manager.UpgradeModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the UpgradeModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface UpgradeListener extends BaseListener {
    void getData(UpgradeModel upgradeModel);
}
