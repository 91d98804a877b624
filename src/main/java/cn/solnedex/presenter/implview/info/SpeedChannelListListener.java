package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.trans.SpeedChannelListModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the SpeedChannelListModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface SpeedChannelListListener extends BaseListener {
    void getData(SpeedChannelListModel speedChannelListModel);
}
