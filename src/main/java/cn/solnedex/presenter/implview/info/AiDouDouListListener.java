package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.info.AiDouDouListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the AiDouDouListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface AiDouDouListListener extends BaseListener {
    void getData(AiDouDouListModel aiDouDouListModel);
}
