package cn.solnedex.presenter.implview.manager;

import cn.solnedex.model.manager.AuthApplyByYSTModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AuthApplyByYSTModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AuthApplyByYSTListener extends BaseListener {
    void getData(AuthApplyByYSTModel authApplyByYSTModel);
}
