package cn.solnedex.presenter.implview.info;

import cn.solnedex.model.newApi.info.MemberChannelModel;
import cn.solnedex.presenter.BaseListener;

/**
 * Receives the MemberChannelModel result on the main thread, right after onRequestFinish.
 * Start, finish and errors come from BaseListener.
 */
public interface MemberChannelListener extends BaseListener {
    void getData(MemberChannelModel memberChannelModel);
}
