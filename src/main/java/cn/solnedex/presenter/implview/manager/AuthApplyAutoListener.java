package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.AuthApplyAutoModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AuthApplyAutoModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AuthApplyAutoListener extends BaseListener {
    void getData(AuthApplyAutoModel authApplyAutoModel);
}
